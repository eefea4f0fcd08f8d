/*
 * Test helpers shared by the setup wizard tests: they reach the Robolectric application and its
 * default preferences, reset the settings singleton, run the main looper, install launcher apps
 * and tap PIN keys. typePin relies on findKeypad to reach the keypad and on idle to run posted
 * work, so callers can assert on prompts as soon as it returns.
 */
package com.brivanix.applock.setup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.applock.main.MainTestSupport;
import com.brivanix.applock.view.PasswordKeypadView;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared set-up for the setup and password flow tests. */
final class SetupTestSupport {
    private SetupTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** AppLockSettings is a process-wide singleton; each test gets a fresh Application. */
    static AppLockSettings freshSettings() throws Exception {
        // Clearing the static field through reflection makes the next getInstance build settings
        // for this test's Application; the name must match the declared field or getDeclaredField
        // throws.
        Field f = AppLockSettings.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return AppLockSettings.getInstance(app());
    }

    /** Runs the main looper, including tasks posted up to a second ahead (keypad resets, shakes). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Installs a package with a launcher activity, as AppListFragment looks them up. */
    static void installApp(String pkg, String label) {
        MainTestSupport.installLauncherApp(pkg, label);
    }

    /** Taps the digits on the first PIN keypad found under root, then lets posted resets run. */
    static void typePin(View root, String digits) {
        // Throws NullPointerException when root holds no PasswordKeypadView, since findKeypad then
        // returns null.
        ViewGroup keys = (ViewGroup) findKeypad(root).findViewById(R.id.touch_keypad);
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                // Each digit clicks only the first key whose whole text equals it; a character
                // with no matching key is skipped without error.
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                    break;
                }
            }
        }
        // Work posted while the digits are tapped queues up and runs in this single idle after the
        // last one.
        idle();
    }

    /**
     * Depth-first search in child order; returns the first PasswordKeypadView met, which may be
     * view itself, or null when the tree has none.
     */
    static PasswordKeypadView findKeypad(View view) {
        if (view instanceof PasswordKeypadView) {
            return (PasswordKeypadView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PasswordKeypadView found = findKeypad(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String string(int resId) {
        return app().getString(resId);
    }
}
