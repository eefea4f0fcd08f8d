/*
 * Robolectric tests of the theme screen, run against the local theme server that the base class
 * starts. Each test builds a ThemeActivity and polls with waitFor until the grid fragment for each
 * list URL has the expected item count, then inspects that grid. grid finds a list's GridView
 * through the fragment's url_argument. clickEach taps every tile and records which detail activity
 * each tap started and with what extras. marked reads which laid-out tiles show the selected mark.
 * Preferences and server reachability are set before an activity is built, so that its loading
 * runs with them in place.
 */
package com.brivanix.applock.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brivanix.applock.activity.DefaultThemeDetailActivity;
import com.brivanix.applock.activity.ThemeActivity;
import com.brivanix.applock.activity.ThemeDetailActivity;
import com.mone.app.lock.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest extends ThemeServerTestBase {

    /**
     * These are the list URLs the test matches against each fragment's url_argument; the HTTPS
     * proxy settings from the base class route them to the local server.
     */
    static final String PATTERN_LIST = "https://themes.example/theme/theme_pattern_list.json";
    static final String NUMBER_LIST = "https://themes.example/theme/theme_num_list.json";

    /**
     * Returns the theme grid of the fragment whose url_argument equals url, or null while no such
     * fragment exists or its view is not yet created, which is why callers poll it through
     * waitFor.
     */
    private static GridView grid(ThemeActivity activity, String url) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // getArguments is checked for null before use, and the view check keeps findViewById
            // off a fragment whose view has not been made yet.
            if (fragment.getArguments() != null && url.equals(fragment.getArguments().getString("url_argument"))
                    && fragment.getView() != null) {
                return (GridView) fragment.getView().findViewById(R.id.theme_grid);
            }
        }
        return null;
    }

    /** Clicks each theme of the list and returns the theme ids of the intents it started. */
    private static List<String> clickEach(ThemeActivity activity, GridView grid) {
        List<String> started = new ArrayList<String>();
        ListAdapter adapter = grid.getAdapter();
        // Each tile is built fresh through the adapter with no recycled view, so tiles the grid
        // has not laid out can be clicked too.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, grid);
            item.findViewById(R.id.icon).performClick();
            // Every click must start an activity; if it starts none, intent is null and the next
            // line fails the test with a NullPointerException.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            String target = intent.getComponent().getClassName();
            // Each entry is the themeId followed by "default" for the built-in detail screen, by
            // the zipUrl extra for the downloadable detail screen, or by "?" for any other target.
            // A missing themeId shows as -1.
            started.add(intent.getIntExtra("themeId", -1) + (target.equals(DefaultThemeDetailActivity.class.getName())
                    ? " default" : target.equals(ThemeDetailActivity.class.getName())
                    ? " " + intent.getStringExtra("zipUrl") : " ?"));
        }
        return started;
    }

    /** The marks as the grid shows them, after it has laid out its tiles. */
    private static List<Boolean> marked(GridView grid) {
        // Pending main-looper work is drained first so the grid has created its children; only
        // laid-out children are read, so the list holds one entry per shown tile, not one per
        // adapter item.
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> marks = new ArrayList<Boolean>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            marks.add(grid.getChildAt(i).findViewById(R.id.selected).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    @Test
    public void bothListsLoadAfterTheBuiltInThemeAndTheCurrentThemeIsMarked() throws Exception {
        // Lists arrive asynchronously after setup, so the test waits until both grids hold two
        // items: one built-in tile and one from the server.
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        final ThemeActivity activity = controller.get();
        waitFor("both lists", () -> grid(activity, PATTERN_LIST) != null && grid(activity, NUMBER_LIST) != null
                && grid(activity, PATTERN_LIST).getAdapter().getCount() == 2
                && grid(activity, NUMBER_LIST).getAdapter().getCount() == 2);

        // In the pattern list, theme 0 opens the built-in detail screen and theme 2 opens the
        // downloadable one with its zip URL. The number list pairs themes 1 and 3 the same way.
        assertEquals("[0 default, 2 https://themes.example/theme/zip/2.zip]",
                clickEach(activity, grid(activity, PATTERN_LIST)).toString());
        assertEquals("[1 default, 3 https://themes.example/theme/zip/3.zip]",
                clickEach(activity, grid(activity, NUMBER_LIST)).toString());
        // Nothing stored: the built-in pattern theme is the current one.
        assertEquals("[true, false]", marked(grid(activity, PATTERN_LIST)).toString());
        assertEquals("[false, false]", marked(grid(activity, NUMBER_LIST)).toString());
        // A successful load shows no snackbar.
        assertNull(snackbarText(activity));

        // The built-in number theme is applied; back in the list, the mark has moved to it.
        grid(activity, NUMBER_LIST).getChildAt(0).findViewById(R.id.icon).performClick();
        // The started intent is replayed into a real DefaultThemeDetailActivity, so its apply
        // button writes to the same application preferences the list reads.
        Robolectric.buildActivity(DefaultThemeDetailActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().findViewById(R.id.apply).performClick();
        // Cycling from pause to resume makes the list show current marks again: the mark moves
        // from pattern tile 0 to number tile 0.
        controller.pause().stop().restart().resume();
        assertEquals("[false, false]", marked(grid(activity, PATTERN_LIST)).toString());
        assertEquals("[true, false]", marked(grid(activity, NUMBER_LIST)).toString());
    }

    @Test
    public void storedThemeOrKeypadTypeDecidesTheMark() throws Exception {
        // With no theme stored, a keypad type of 0 marks the built-in number tile.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("default_keypad_type", 0).apply();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        waitFor("number list", () -> grid(activity, NUMBER_LIST) != null
                && grid(activity, NUMBER_LIST).getAdapter().getCount() == 2);
        assertEquals("[true, false]", marked(grid(activity, NUMBER_LIST)).toString());

        // A stored theme with themeId 3 wins over the keypad type still stored from the first
        // half: the downloaded number tile is marked, and nothing in the pattern list.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("theme", "{\"themeId\":3}").apply();
        // A second activity is built so that its lists load with the new preference already in
        // place.
        ThemeActivity second = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        waitFor("number list", () -> grid(second, NUMBER_LIST) != null
                && grid(second, NUMBER_LIST).getAdapter().getCount() == 2);
        assertEquals("[false, true]", marked(grid(second, NUMBER_LIST)).toString());
        assertEquals("[false, false]", marked(grid(second, PATTERN_LIST)).toString());
    }

    @Test
    public void rotationKeepsTheLoadedListSoNoLoadingDialogShows() throws Exception {
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        // The first load shows a loading dialog; reset clears Robolectric's record of it, so only
        // dialogs shown after recreation count.
        assertNotNull(ShadowDialog.getLatestDialog());
        waitFor("pattern list", () -> grid(controller.get(), PATTERN_LIST) != null
                && grid(controller.get(), PATTERN_LIST).getAdapter().getCount() == 2);
        ShadowDialog.reset();

        // recreate runs a configuration change; the list kept across it must load with no new
        // dialog.
        controller.recreate();
        waitFor("pattern list after rotation", () -> grid(controller.get(), PATTERN_LIST) != null
                && grid(controller.get(), PATTERN_LIST).getAdapter().getCount() == 2);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void listsLoadedOnceComeFromTheCacheWhenTheServerIsGone() throws Exception {
        ThemeActivity first = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        waitFor("pattern list", () -> grid(first, PATTERN_LIST) != null
                && grid(first, PATTERN_LIST).getAdapter().getCount() == 2);
        // After one successful load, the proxy points at a port with no listener. The second
        // activity still gets two items and no error snackbar, so they come from the cache.
        loseServer();
        ThemeActivity second = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        waitFor("cached pattern list", () -> grid(second, PATTERN_LIST) != null
                && grid(second, PATTERN_LIST).getAdapter().getCount() == 2);
        assertNull(snackbarText(second));
    }

    @Test
    public void unreachableServerShowsTheBuiltInThemeAndASnackbar() throws Exception {
        // When the server is unreachable from the start, each list keeps only its built-in theme
        // and the network error appears in a snackbar.
        loseServer();
        final ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final String error = activity.getString(R.string.error_network_faliure);
        waitFor("snackbar", () -> error.equals(snackbarText(activity)));
        assertEquals("[0 default]", clickEach(activity, grid(activity, PATTERN_LIST)).toString());
        assertEquals("[1 default]", clickEach(activity, grid(activity, NUMBER_LIST)).toString());
    }
}
