/*
 * Drives each job of the lock end to end under Robolectric. The detector service is started with a
 * locked app faked into the foreground, the lock requests it sends are fed back to it, and
 * patterns or PINs are entered through the real views. Each test starts from reset settings with
 * VICTIM locked, and tearDown destroys any service a test leaves running.
 */
package com.brivanix.applock.lock;

import static com.brivanix.applock.lock.LockTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.applock.activity.LockScreenActivity;
import com.brivanix.applock.activity.ResetPasswordActivity;
import com.brivanix.applock.activity.SwitcherActivity;
import com.brivanix.applock.service.DetectorService;
import com.brivanix.applock.view.LockPatternView;
import com.brivanix.applock.view.LockScreenView;
import com.brivanix.applock.view.PasswordKeypadView;
import com.zennolix.detector.AppLockDetector;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** One test per job of the lock screen and the background protection, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    private AppLockSettings settings;
    /**
     * Set by startProtectionAndAwaitLock; a test that destroys the service itself sets this to
     * null so tearDown does not destroy it twice.
     */
    private ServiceController<DetectorService> service;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
        settings.setLockedPackages(new String[]{VICTIM});
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Polls every 50 ms for up to 200 rounds, about ten seconds, because the service checks on its
     * own thread. A started activity is looked for first, which is how the lock appears without
     * overlay permission. Failing that, a service intent carrying show_lock_screen counts. Returns
     * null on timeout.
     */
    private Intent startProtectionAndAwaitLock() throws Exception {
        moveToForeground(VICTIM, VICTIM_ACTIVITY);
        service = Robolectric.buildService(DetectorService.class).create().startCommand(0, 1);
        for (int i = 0; i < 200; i++) {
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Intent request = nextLockRequest();
            if (request != null) {
                return request;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static LockScreenView lockScreenOf(LockScreenActivity activity) {
        // The lock screen is the first child of the activity's content view.
        return (LockScreenView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void lockedAppInFrontShowsOverlayAndRightPatternHidesIt() throws Exception {
        settings.setPattern(PATTERN);
        ShadowSettings.setCanDrawOverlays(true);

        // With overlay permission, the lock is requested from the service rather than started as
        // an activity.
        Intent request = startProtectionAndAwaitLock();
        // The service runs in the foreground, with its notification posted.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertTrue(request.getBooleanExtra("show_lock_screen", false));
        assertEquals(VICTIM, request.getStringExtra("locked package name"));
        // The request is handed back to onStartCommand by hand, because Robolectric records
        // started service intents instead of delivering them; startId 2 follows the 1 used at
        // start.
        service.get().onStartCommand(request, 0, 2);
        idle();
        // The overlay is read from the service's lockOverlay field by reflection.
        LockScreenView overlay = (LockScreenView) field(service.get(), "lockOverlay");
        assertNotNull(overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Drawing PATTERN correctly hides the overlay but leaves it attached; only destroying the
        // service removes it from the window.
        drawPattern((LockPatternView) keypad(overlay), PATTERN);
        assertEquals(View.GONE, overlay.getVisibility());
        // The overlay window goes with the service.
        assertTrue(overlay.isAttachedToWindow());
        service.destroy();
        service = null;
        assertFalse(overlay.isAttachedToWindow());
    }

    @Test
    public void withoutOverlayPermissionLockScreenActivityStartsAndRightPinFinishesIt() throws Exception {
        settings.setPin("2580");
        // Keypad type 0 makes the lock show the PIN keypad, as the assertion below checks.
        pref("default_keypad_type", 0);
        ShadowSettings.setCanDrawOverlays(false);

        Intent started = startProtectionAndAwaitLock();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(VICTIM, started.getStringExtra("locked package name"));
        assertEquals(VICTIM_ACTIVITY, started.getStringExtra("locked activity name"));

        // The lock is built from the very intent the service started, so its extras reach
        // LockScreenActivity unchanged.
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        View keypad = keypad(lockScreenOf(activity));
        assertTrue(keypad instanceof PasswordKeypadView);
        typePin(keypad, "2580");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relockTimeoutLetsUnlockedPackageThroughUntilItExpires() throws Exception {
        settings.setPattern(PATTERN);
        // A one-minute relock timeout, stored as a string in the same way the settings list stores
        // it.
        pref("relock_timeout", "1");
        ShadowSettings.setCanDrawOverlays(true);
        // The detector is driven directly with foreground changes, with no polling thread
        // involved.
        AppLockDetector detector = new AppLockDetector(app());
        detector.onForegroundChanged(VICTIM, VICTIM_ACTIVITY);
        assertTrue(nextLockRequest().getBooleanExtra("show_lock_screen", false));

        LockScreenView lockScreen = new LockScreenView(app());
        lockScreen.setLockedApp(VICTIM, VICTIM_ACTIVITY);
        // The unlock is entered on a bare LockScreenView that is told which app it guards, with no
        // activity or service around it.
        drawPattern((LockPatternView) keypad(lockScreen), PATTERN);
        idle();

        detector.onForegroundChanged("com.android.launcher", "com.android.launcher.Home");
        // Leaving for the launcher gives a hide request. The default of true would fail this check
        // if the extra were missing, so the extra must be present and false.
        assertFalse(nextLockRequest().getBooleanExtra("show_lock_screen", true));
        detector.onForegroundChanged(VICTIM, VICTIM_ACTIVITY);
        // Returning within the minute sends no request at all.
        assertNull(nextLockRequest());

        // Advances the main looper's clock 61 s, one second past the one-minute timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        detector.onForegroundChanged("com.android.launcher", "com.android.launcher.Home");
        // The launcher switch's hide request is drained so that the next check sees only the
        // request for VICTIM.
        nextLockRequest();
        detector.onForegroundChanged(VICTIM, VICTIM_ACTIVITY);
        assertTrue(nextLockRequest().getBooleanExtra("show_lock_screen", false));
    }

    @Test
    public void wrongEntryKeepsTheLockScreen() throws Exception {
        settings.setPattern(PATTERN);
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(app(), LockScreenActivity.class).putExtra("locked package name", VICTIM)).setup().get();
        LockScreenView lockScreen = lockScreenOf(activity);
        LockPatternView patternView = (LockPatternView) keypad(lockScreen);

        // 1236 differs from PATTERN (1235) in its last cell, so the lock must stay.
        drawPattern(patternView, "1236");
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, lockScreen.getVisibility());
        // The shake ends by clearing the wrong pattern; the right one then opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(patternView.getPattern().isEmpty());
        drawPattern(patternView, PATTERN);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstallProtectionLocksTheSystemUninstaller() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AppLockDetector detector = new AppLockDetector(app());
        // With uninstall protection still off, the uninstaller in front gets a hide request, not a
        // lock.
        detector.onForegroundChanged(AppLockDetector.installerPackage, AppLockDetector.uninstallerActivity);
        assertFalse(nextLockRequest().getBooleanExtra("show_lock_screen", true));

        pref("uninstall_lock", true);
        // Going to the launcher and back gives the detector a fresh change to the uninstaller
        // after the option is turned on; the launcher's request is drained.
        detector.onForegroundChanged("com.android.launcher", "com.android.launcher.Home");
        nextLockRequest();
        detector.onForegroundChanged(AppLockDetector.installerPackage, AppLockDetector.uninstallerActivity);
        Intent request = nextLockRequest();
        assertTrue(request.getBooleanExtra("show_lock_screen", false));
        assertEquals(AppLockDetector.installerPackage, request.getStringExtra("locked package name"));
    }

    @Test
    public void bootStartsProtectionOnlyOnceAPasswordIsSet() throws Exception {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app()).getNextStartedService());

        settings.setPattern(PATTERN);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(DetectorService.class.getName(), started.getComponent().getClassName());
        // stop_thread is the extra that the screen-off case sends, so its absence shows this
        // intent starts protection.
        assertFalse(started.hasExtra("stop_thread"));
    }

    @Test
    public void appItselfIsLockedWhenItComesToTheForeground() throws Exception {
        settings.setPin("1357");
        pref("default_keypad_type", 0);
        Robolectric.buildActivity(SwitcherActivity.class).setup();

        Intent lock = null;
        // Drains every started activity and keeps the last LockScreenActivity, since other
        // activities may be started alongside it.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(LockScreenActivity.class.getName())) {
                lock = i;
            }
        }
        assertNotNull(lock);
        assertEquals(app().getPackageName(), lock.getStringExtra("locked package name"));
        assertEquals(SwitcherActivity.class.getName(), lock.getStringExtra("locked activity name"));

        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, lock).setup();
        LockScreenActivity activity = controller.get();
        // More, Forgot password hides the lock for the reset screen; back from it, the lock shows.
        pref("security_answer", "blue");
        clickMenuItem(lockScreenOf(activity), R.id.action_forget_password);
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Running the activity through pause, stop, restart and resume mimics coming back from the
        // reset screen, and the lock must show again.
        controller.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, lockScreenOf(activity).getVisibility());
        typePin(keypad(lockScreenOf(activity)), "1357");
        idle();
        assertTrue(activity.isFinishing());
    }
}
