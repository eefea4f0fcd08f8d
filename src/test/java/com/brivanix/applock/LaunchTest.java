/*
 * Checks where a tap on the app icon leads. The manifest's launcher activity is started, left to
 * run for four seconds, and must then be finishing. By then it must have started the setup wizard
 * on a fresh install, or the main menu once a PIN is stored.
 */
package com.brivanix.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivanix.applock.activity.StartUpWizardActivity;
import com.brivanix.applock.activity.SwitcherActivity;
import com.zennolix.detector.AppLockSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Advancing the main looper's clock four seconds runs any tasks posted with a delay up to
        // then, so delayed navigation has happened before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensTheSetupWizard() throws Exception {
        assertEquals(StartUpWizardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedPasswordOpensTheMainMenu() throws Exception {
        // A PIN alone is enough for AppLockSettings.isPasswordSet to report a password.
        AppLockSettings.getInstance(RuntimeEnvironment.getApplication()).setPin("1234");
        assertEquals(SwitcherActivity.class.getName(), launch().getComponent().getClassName());
    }
}
