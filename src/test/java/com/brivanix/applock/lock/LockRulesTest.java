/*
 * Checks the rules the lock keeps rather than whole jobs. The app must not lock itself over a lock
 * screen, and only some relock timeouts are reset by screen-off. The tests also cover how back and
 * home hide the lock, and how menu choices and settings broadcasts change an open lock screen.
 * Every test starts with VICTIM locked behind PATTERN.
 */
package com.brivanix.applock.lock;

import static com.brivanix.applock.lock.LockTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.brivanix.applock.activity.LockScreenActivity;
import com.brivanix.applock.activity.ResetPasswordActivity;
import com.brivanix.applock.service.DetectorService;
import com.brivanix.applock.view.LockPatternView;
import com.brivanix.applock.view.LockScreenView;
import com.brivanix.applock.view.PasswordKeypadView;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;
import com.zennolix.detector.DetectorCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;

/** The rules the lock screen and the background protection rest on. */
@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {
    private AppLockSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
        settings.setLockedPackages(new String[]{VICTIM});
        settings.setPattern(PATTERN);
    }

    private LockScreenActivity lockActivity() {
        // Builds a LockScreenActivity guarding VICTIM, as the service would start it.
        return Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(app(), LockScreenActivity.class).putExtra("locked package name", VICTIM)).setup().get();
    }

    @Test
    public void lockScreenOverAnotherAppDoesNotLockThisAppOverIt() {
        // The app has a password and is not in front, so its own lock is armed.
        lockActivity();
        // Building the lock activity over VICTIM must start no further activity, in particular no
        // lock for this app.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void screenOffForgetsUnlockedAppsOnlyForTimeoutsZeroAnd1000() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The same steps run for a timeout of 1000 and of 5, and only 1000 must lock again after
        // screen-off.
        for (String timeout : new String[]{"1000", "5"}) {
            pref("relock_timeout", timeout);
            ServiceController<DetectorService> service = Robolectric.buildService(DetectorService.class).create().startCommand(0, 1);
            // The service's lockChecker field is taken by reflection so that foreground changes
            // can be fed to it directly.
            DetectorCallback checker = (DetectorCallback) field(service.get(), "lockChecker");
            // This broadcast names VICTIM in its package extra, marking it as having passed the
            // lock.
            app().sendBroadcast(new Intent("com.mone.applock.applicationpassedtest")
                    .putExtra("com.mone.applock.extra.package.name", VICTIM));
            idle();

            app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            // Screen-off makes the service start itself with stop_thread, and like every started
            // service intent here, it is delivered by hand.
            Intent stop = shadowOf(app()).getNextStartedService();
            assertTrue(stop.getBooleanExtra("stop_thread", false));
            service.get().onStartCommand(stop, 0, 2);
            // Drains any lock request left over from before the check.
            nextLockRequest();

            checker.onForegroundChanged(VICTIM, VICTIM_ACTIVITY);
            Intent request = nextLockRequest();
            // The timeout string is the failure message, and a missing request counts as no lock.
            assertEquals(timeout, timeout.equals("1000"), request != null && request.getBooleanExtra("show_lock_screen", false));
            service.destroy();
        }
    }

    @Test
    public void backAndHomeKeysHideTheLockScreenAndGoHome() {
        LockScreenActivity activity = lockActivity();
        LockScreenView lockScreen = LockJobsTest.lockScreenOf(activity);
        // Releasing the back key on the lock view hides it and sends the user to the home screen.
        lockScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, lockScreen.getVisibility());
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        lockScreen.setVisibility(View.VISIBLE);
        // A close-system-dialogs broadcast with reason homekey, as the system sends for the Home
        // key, must hide the lock as well.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(View.GONE, lockScreen.getVisibility());
    }

    @Test
    public void menuSwitchesToThePinKeypadWhichThenComesFirst() {
        settings.setPin("4321");
        LockScreenActivity activity = lockActivity();
        LockScreenView lockScreen = LockJobsTest.lockScreenOf(activity);
        assertTrue(keypad(lockScreen) instanceof LockPatternView);

        // Change switches the open lock from the pattern keypad to the PIN keypad.
        clickMenuItem(lockScreen, R.id.action_change);
        assertTrue(keypad(lockScreen) instanceof PasswordKeypadView);
        typePin(keypad(lockScreen), "4321");
        idle();
        assertTrue(activity.isFinishing());
        // The default of 1 makes this check fail unless the switch stored type 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app()).getInt("default_keypad_type", 1));
        // A lock screen built afterwards starts on the PIN keypad.
        assertTrue(keypad(new LockScreenView(app())) instanceof PasswordKeypadView);
    }

    @Test
    public void forgotPasswordIsOfferedOnlyWithARecoveryAnswer() {
        LockScreenView lockScreen = LockJobsTest.lockScreenOf(lockActivity());
        lockScreen.findViewById(R.id.more).performClick();
        // Without a stored security answer, the menu item exists but is hidden.
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_forget_password).isVisible());

        pref("security_answer", "blue");
        clickMenuItem(lockScreen, R.id.action_forget_password);
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, lockScreen.getVisibility());
    }

    @Test
    public void settingsBroadcastsApplyToTheOpenLockScreen() {
        // Type 0 is stored before the lock screen is built.
        pref("default_keypad_type", 0);
        LockScreenView lockScreen = LockJobsTest.lockScreenOf(lockActivity());
        View before = keypad(lockScreen);
        android.support.v4.content.LocalBroadcastManager.getInstance(app())
                .sendBroadcast(new Intent("theme").putExtra("theme", (String) null));
        idle();
        assertTrue(keypad(lockScreen) instanceof PasswordKeypadView);
        assertFalse(before == keypad(lockScreen));
    }
}
