/*
 * Opens SwitcherActivity if AppLockSettings reports a stored password, or the startup wizard if
 * not, then finishes the splash screen 2000 ms later.
 */
package com.brivanix.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zennolix.detector.AppLockSettings;

class SplashNavigationRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigationRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = activity;
        AppLockSettings settings = AppLockSettings.getInstance(context);
        if (settings.isPasswordSet()) {
            activity.startActivity(new Intent(context, SwitcherActivity.class));
        } else {
            activity.startActivity(new Intent(context, StartUpWizardActivity.class));
        }

        // new Handler() binds to the current thread's looper, so this run must happen on a looper
        // thread such as the main thread.
        new Handler().postDelayed(new SplashFinishRunnable(this), 2000);
    }
}
