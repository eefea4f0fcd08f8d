/*
 * Locks the app each time it comes back from the background. Registered as lifecycle callbacks on
 * the application, it counts activities between start and stop. When the count falls to zero,
 * onActivityStopped sets the application's shouldLock flag. The next start of a non-exempt
 * activity then launches the lock screen and clears the flag. The flag lives on
 * AppLockerApplication, so other code can also set it through setShouldLock.
 */
package com.brivanix.applock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zennolix.detector.AppLockSettings;
import com.brivanix.applock.activity.LockScreenActivity;
import com.brivanix.applock.activity.PackageAddDialogActivity;
import com.brivanix.applock.activity.ResetPasswordActivity;
import com.brivanix.applock.activity.SplashActivity;
import com.brivanix.applock.activity.StartUpWizardActivity;
import com.brivanix.applock.util.ActivityNavigator;
import com.google.android.gms.ads.AdActivity;

class ActivityLockChecker implements Application.ActivityLifecycleCallbacks {
    final AppLockerApplication application;
    /**
     * Started minus stopped activities. Example: Splash starts (1), the list starts (2), Splash
     * stops (1); only a final stop back to 0 re-arms locking.
     */
    int startedCount;

    ActivityLockChecker(AppLockerApplication application) {
        this.application = application;
        startedCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    // Shows the lock screen when the app's own activities come to the foreground.
    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (application.shouldLock) {
            AppLockSettings settings = AppLockSettings.getInstance(activity);
            // Without a password there is nothing to unlock, so the flag stays true and locking
            // waits until a password exists.
            if (!settings.isPasswordSet()) {
                return;
            }
            // Exempt activities return without clearing the flag, so the first ordinary activity
            // started after them is still locked. LockScreenActivity must be exempt, or its own
            // start would launch another lock screen.
            if (activity instanceof SplashActivity) {
                return;
            }
            if (activity instanceof PackageAddDialogActivity) {
                return;
            }
            if (activity instanceof AdActivity) {
                return;
            }
            if (activity instanceof ResetPasswordActivity) {
                return;
            }
            if (activity instanceof StartUpWizardActivity) {
                return;
            }
            if (activity instanceof LockScreenActivity) {
                return;
            }
            application.log("AppLocker", "activiey " + activity.getClass().getSimpleName());
            // The lock screen receives the package name and the full class name of the activity
            // that was starting.
            ActivityNavigator.startLockActivity(activity, application.getPackageName(), activity.getClass().getName());
            // Cleared so that later activity starts in the same foreground session do not show the
            // lock again.
            application.shouldLock = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    // Once no activity is started any more, lock again on the next start.
    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            application.shouldLock = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
