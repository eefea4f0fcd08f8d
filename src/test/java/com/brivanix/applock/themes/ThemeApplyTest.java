/*
 * Robolectric tests that pick a theme from ThemeActivity's grid, download and apply it in
 * ThemeDetailActivity or apply a built-in one in DefaultThemeDetailActivity, then check the stored
 * theme JSON, the keypad type, whether ChangePasswordActivity is started and the local "theme"
 * broadcasts. Server access, waitFor and snackbarText come from ThemeServerTestBase. pickTheme
 * returns the intent the grid click starts, which is then used to build the detail screen. After
 * applying, a freshly built LockScreenView is driven by touches or key clicks to show that the
 * theme's keypad unlocks with the stored password.
 */
package com.brivanix.applock.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.applock.activity.ChangePasswordActivity;
import com.brivanix.applock.activity.DefaultThemeDetailActivity;
import com.brivanix.applock.activity.ThemeActivity;
import com.brivanix.applock.activity.ThemeDetailActivity;
import com.brivanix.applock.view.ButtonView;
import com.brivanix.applock.view.LockScreenView;
import com.brivanix.applock.view.ThemedPatternView;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest extends ThemeServerTestBase {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Every intent received on the local "theme" action, in arrival order; tests count it and read
     * its extra.
     */
    private final List<Intent> themeBroadcasts = new ArrayList<Intent>();

    @Before
    public void listen() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Registered before each test so broadcasts sent by apply are captured.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                themeBroadcasts.add(intent);
            }
        }, new IntentFilter("theme"));
    }

    /** Opens the theme list and taps the theme at the position of the tab's grid, as a user does. */
    private static Intent pickTheme(String listUrl, int position) throws Exception {
        final ThemeActivity list = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // A one-slot array, because the lambda below can only assign into an effectively final
        // holder.
        final GridView[] grid = new GridView[1];
        // The fragment for listUrl is found by its url_argument and must already have a view; the
        // wait holds until its grid adapter has an item at position.
        waitFor("theme list", () -> {
            for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
                if (fragment.getArguments() != null && fragment.getView() != null
                        && listUrl.equals(fragment.getArguments().getString("url_argument"))) {
                    grid[0] = (GridView) fragment.getView().findViewById(R.id.theme_grid);
                }
            }
            return grid[0] != null && grid[0].getAdapter().getCount() > position;
        });
        // The row is built straight from the adapter with no convertView rather than taken from
        // the laid-out grid, and its icon is clicked; the click starts the detail screen, whose
        // intent is returned.
        grid[0].getAdapter().getView(position, null, grid[0]).findViewById(R.id.icon).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private static Intent startedActivity(Activity activity, Class<?> type) {
        Intent intent;
        // Drains the started-activity queue until an intent for type turns up; intents passed over
        // are consumed, and null means none matched.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private ThemeDetailActivity downloadAndApply(String listUrl) throws Exception {
        final ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                pickTheme(listUrl, 1)).setup().get();
        // Before downloading, only Download is offered.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.download).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.apply).getVisibility());
        detail.findViewById(R.id.download).performClick();
        waitFor("download", () -> detail.findViewById(R.id.apply).getVisibility() == View.VISIBLE);
        // Drawable levels run from 0 to 10000, so this checks the progress bar is full once Apply
        // appears.
        assertEquals(10000, detail.findViewById(R.id.progress).getBackground().getLevel());
        detail.findViewById(R.id.apply).performClick();
        // Runs pending main-looper work so the snackbar is shown before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.apply_successfully), snackbarText(detail));
        return detail;
    }

    private LockScreenView lockScreen() {
        LockScreenView lockScreen = new LockScreenView(context);
        // A lock screen built directly and laid out at 1080 by 1920 so its keypad has a size for
        // touch coordinates.
        lockScreen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lockScreen.layout(0, 0, 1080, 1920);
        return lockScreen;
    }

    private static View keypad(LockScreenView lockScreen) {
        // The first child of the container is the keypad the current theme chose: a pattern view,
        // a button view or a PasswordKeypadView.
        return ((LinearLayout) lockScreen.findViewById(R.id.container)).getChildAt(0);
    }

    private static void touch(View view, int action, int row, int column) {
        // Maps a row and column of a three-by-three grid to the cell's centre: x is width times (2
        // * column + 1) / 6, so column 2 of a 1080-wide view gives 900.
        float x = view.getWidth() * (2 * column + 1) / 6f;
        float y = view.getHeight() * (2 * row + 1) / 6f;
        // Down time and event time are both now, with no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void typePin(ButtonView keypad, String pin) {
        for (char digit : pin.toCharArray()) {
            // The text views are collected again for each digit, and only the first with the
            // digit's text is clicked; unlike the setup helper, nothing is idled afterwards.
            for (TextView key : textViews(keypad, new ArrayList<TextView>())) {
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    /**
     * Depth-first, appending every TextView in child order to found and returning that same list.
     */
    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                textViews(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void patternThemeDownloadsAppliesAndItsLockScreenUnlocks() throws Exception {
        ThemeDetailActivity detail = downloadAndApply(ThemeListTest.PATTERN_LIST);
        // Item 1 of the pattern list is theme 2, and a pattern theme sets keypad type 1.
        assertEquals(2, new JSONObject(prefs.getString("theme", null)).getInt("themeId"));
        assertEquals(1, prefs.getInt("default_keypad_type", -1));
        // No pattern was set yet: the user is asked for one.
        Intent ask = startedActivity(detail, ChangePasswordActivity.class);
        // With no pattern stored, applying asks for one: ChangePasswordActivity is started with
        // keyboard type 1.
        assertEquals(1, ask.getIntExtra(detail.getString(R.string.keyboard_type), -1));
        // The broadcast carries the same theme JSON that was saved.
        assertEquals(prefs.getString("theme", null), themeBroadcasts.get(0).getStringExtra("theme"));

        AppLockSettings.getInstance(context).setPattern("123");
        LockScreenView lockScreen = lockScreen();
        ThemedPatternView pattern = (ThemedPatternView) keypad(lockScreen);
        // Dragging across the top row from left to right is the gesture this test expects to match
        // the stored pattern 123.
        touch(pattern, MotionEvent.ACTION_DOWN, 0, 0);
        touch(pattern, MotionEvent.ACTION_MOVE, 0, 1);
        touch(pattern, MotionEvent.ACTION_MOVE, 0, 2);
        touch(pattern, MotionEvent.ACTION_UP, 0, 2);
        // A correct unlock hides the lock screen.
        assertEquals(View.GONE, lockScreen.getVisibility());
    }

    @Test
    public void numberThemeDownloadsAppliesAndItsLockScreenUnlocks() throws Exception {
        // A PIN is stored first, so applying the number theme has no reason to ask for a password.
        AppLockSettings.getInstance(context).setPin("2580");
        ThemeDetailActivity detail = downloadAndApply(ThemeListTest.NUMBER_LIST);
        assertEquals(3, new JSONObject(prefs.getString("theme", null)).getInt("themeId"));
        assertEquals(0, prefs.getInt("default_keypad_type", -1));
        assertNull(startedActivity(detail, ChangePasswordActivity.class));
        // Exactly one broadcast for the one apply.
        assertEquals(1, themeBroadcasts.size());

        LockScreenView lockScreen = lockScreen();
        ButtonView keypad = (ButtonView) keypad(lockScreen);
        typePin(keypad, "2580");
        assertEquals(View.GONE, lockScreen.getVisibility());
    }

    @Test
    public void builtInNumberThemeApplies() throws Exception {
        AppLockSettings.getInstance(context).setPin("2580");
        // Seeded as if downloaded theme 2 with a pattern keypad were active, so applying the
        // built-in number theme must clear the theme and set type 0.
        prefs.edit().putString("theme", "{\"themeId\":2}").putInt("default_keypad_type", 1).apply();
        // Position 0 of each list is applied through DefaultThemeDetailActivity, with no download.
        Intent intent = pickTheme(ThemeListTest.NUMBER_LIST, 0);
        DefaultThemeDetailActivity detail = Robolectric.buildActivity(DefaultThemeDetailActivity.class, intent)
                .setup().get();
        detail.findViewById(R.id.apply).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(prefs.getString("theme", null));
        assertEquals(0, prefs.getInt("default_keypad_type", -1));
        assertNull(startedActivity(detail, ChangePasswordActivity.class));
        assertEquals(1, themeBroadcasts.size());
        assertEquals(detail.getString(R.string.apply_successfully), snackbarText(detail));
        // With no downloaded theme stored, the lock screen falls back to PasswordKeypadView.
        assertTrue(keypad(lockScreen()) instanceof com.brivanix.applock.view.PasswordKeypadView);
    }

    @Test
    public void builtInPatternThemeWithOnlyAPinAsksForAPattern() throws Exception {
        AppLockSettings.getInstance(context).setPin("2580");
        DefaultThemeDetailActivity detail = Robolectric.buildActivity(DefaultThemeDetailActivity.class,
                pickTheme(ThemeListTest.PATTERN_LIST, 0)).setup().get();
        // Keypad type and the password request are checked without idling the looper.
        detail.findViewById(R.id.apply).performClick();
        assertEquals(1, prefs.getInt("default_keypad_type", -1));
        // Only a PIN is stored, so applying the pattern theme asks for a pattern with keyboard
        // type 1.
        Intent ask = startedActivity(detail, ChangePasswordActivity.class);
        assertEquals(1, ask.getIntExtra(detail.getString(R.string.keyboard_type), -1));
    }

    @Test
    public void failedDownloadOffersTheDownloadAgain() throws Exception {
        // The server answers 404 for a theme it does not hold: nothing is saved or offered.
        downloadFails(new Intent(context, ThemeDetailActivity.class).putExtra("themeId", 8)
                .putExtra("zipUrl", "https://themes.example/theme/zip/8.zip"));
        // The same theme that downloads in other tests fails once the server is gone.
        Intent intent = pickTheme(ThemeListTest.PATTERN_LIST, 1);
        loseServer();
        downloadFails(intent);
    }

    private static void downloadFails(Intent intent) throws Exception {
        final ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        // A download failure shows the error snackbar and puts the screen back: Download visible,
        // Apply and progress hidden.
        detail.findViewById(R.id.download).performClick();
        final String error = detail.getString(R.string.error_download_failed);
        waitFor("download error", () -> error.equals(snackbarText(detail)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.download).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.apply).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.progress).getVisibility());
        // A new screen from the same intent offers Download again, so the failed attempt left
        // nothing behind that counts as downloaded.
        ThemeDetailActivity again = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void archiveThatDoesNotUnpackIsDroppedAndNothingApplied() throws Exception {
        // The server sends a theme list where the archive should be; it is saved as the zip.
        Intent intent = new Intent(context, ThemeDetailActivity.class)
                .putExtra("themeId", 8).putExtra("zipUrl", "https://themes.example/theme/theme_num_list.json")
                .putExtra("iconUrl", "https://themes.example/theme/icon/8.png");
        final ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        // The file downloads, so Apply appears, but applying cannot unpack it.
        detail.findViewById(R.id.download).performClick();
        waitFor("download", () -> detail.findViewById(R.id.apply).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.apply).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The apply failure is reported, Download is offered again, no theme is stored and nothing
        // is broadcast.
        assertEquals(detail.getString(R.string.error_apply_failed), snackbarText(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.download).getVisibility());
        assertNull(prefs.getString("theme", null));
        assertEquals(0, themeBroadcasts.size());
        // Opened again, the screen offers the download, not Apply.
        ThemeDetailActivity again = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.download).getVisibility());
    }
}
