/*
 * Holds the shared fixtures and input helpers for the lock tests. These cover a locked package
 * name and pattern, settings reset per test, typed preference writes and reflection access. They
 * also fake foreground events, drain lock requests from the started-service queue, and send touch,
 * click and menu input through the real views.
 */
package com.brivanix.applock.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brivanix.applock.view.LockPatternView;
import com.brivanix.applock.view.LockScreenView;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;

/** Shared set-up for the lock-screen and background-protection tests. */
final class LockTestSupport {
    static final String VICTIM = "com.example.victim";
    static final String VICTIM_ACTIVITY = "com.example.victim.Main";
    /**
     * Cells are numbered 1..9 row by row, the way drawPattern maps them.
     */
    static final String PATTERN = "1235"; // an L: top row left to right, then the centre

    private LockTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * LocalBroadcastManager is a process-wide singleton; each test gets a fresh Application, so
     * it may not keep the last test's.
     */
    static AppLockSettings freshSettings() throws Exception {
        Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        // Clearing the static instance makes the next getInstance build one on this test's
        // Application, and AppLockSettings.getInstance likewise rebuilds on a changed context.
        f.set(null, null);
        return AppLockSettings.getInstance(app());
    }

    static void pref(String key, Object value) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else {
            e.putString(key, (String) value);
        }
        // commit writes synchronously, so the value is stored before the next step. Any value that
        // is not a Boolean or Integer is cast to String, and other types fail at that cast.
        e.commit();
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; the clock does not move, so delayed
        // tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the object's own runtime class are found, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Records, as the system would, that an activity of pkg came to the foreground. */
    static void moveToForeground(String pkg, String activity) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        ShadowUsageStatsManager shadow = shadowOf(usm);
        shadow.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(activity)
                .setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    /** Waits for the polling thread to ask DetectorService to show or hide the lock. */
    static Intent awaitLockRequest() throws InterruptedException {
        // Tries 200 times with 50 ms sleeps, about ten seconds, and drains every queued service
        // intent each round.
        for (int i = 0; i < 200; i++) {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedService()) != null) {
                if (intent.hasExtra("show_lock_screen")) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    static Intent nextLockRequest() {
        Intent intent;
        // Does not wait. Started service intents without show_lock_screen are removed from the
        // queue and lost, so call it only when those are not needed. Returns null when none is
        // queued.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.hasExtra("show_lock_screen")) {
                return intent;
            }
        }
        return null;
    }

    static View keypad(LockScreenView lockScreen) {
        // The keypad is the first child of the lock screen's container: a pattern or PIN keypad,
        // depending on settings.
        return ((LinearLayout) lockScreen.findViewById(R.id.container)).getChildAt(0);
    }

    /** Draws a pattern of cells 1..9 (row by row) with one finger stroke. */
    static void drawPattern(LockPatternView view, String cells) {
        if (view.getWidth() == 0) {
            // A view that was never laid out has zero size, so it is given 600 by 600 to make the
            // cell centres below real positions.
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 600, 600);
        }
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        for (int i = 0; i < cells.length(); i++) {
            int index = cells.charAt(i) - '1';
            // Each cell is hit at its centre: at 600 px, cell '5' has index 4 and lands at (300,
            // 300), and cell '3' at (500, 100).
            float x = (index % 3 + 0.5f) * w;
            float y = (index / 3 + 0.5f) * h;
            // One stroke: DOWN on the first cell, MOVE for the rest and UP at the last point, with
            // event times counting up from 0. A digit outside 1..9 falls off the grid.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** Opens the lock screen's More menu and picks the item. */
    static void clickMenuItem(LockScreenView lockScreen, int itemId) {
        lockScreen.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(itemId);
        // The listener is called directly with the item, so an id missing from the menu passes
        // null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /** Taps the digit keys of a PIN keypad, found by their labels. */
    static void typePin(View keypad, String pin) {
        ViewGroup keys = (ViewGroup) keypad.findViewById(R.id.touch_keypad);
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                // Keys are matched by exact label and the first match is tapped; a digit with no
                // key is skipped silently.
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
    }
}
