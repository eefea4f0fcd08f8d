/*
 * Starts or extends a package's temporary unlock when the app broadcasts that the package passed
 * the lock test.
 */
package com.zennolix.detector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivanix.applock.AppLockerApplication;

class TimeoutReceiver extends BroadcastReceiver{
    final AppLockDetector detector;

    TimeoutReceiver(AppLockDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String pkg = intent.getStringExtra("com.mone.applock.extra.package.name");
        // A missing extra or this app's own package is ignored, so this app never gets a grace
        // period.
        if (pkg != null && !pkg.equals(this.detector.context.getPackageName())) {
            int timeoutMinutes = AppLockSettings.getInstance(this.detector.context).getTempUnlockMinutes();
            // A setting of 0 or less disables grace periods, so nothing is recorded.
            if (timeoutMinutes > 0) {
                // The old pending task is cancelled first, so the period restarts from now instead
                // of ending at the earlier time.
                if (this.detector.tempAllowed.containsKey(pkg)) {
                    ((AppLockerApplication) this.detector.context.getApplicationContext()).log("Detector", "Extending timeout for: " + pkg);
                    this.detector.handler.removeCallbacks(this.detector.tempAllowed.get(pkg));
                }
                LockExpiryTask task = new LockExpiryTask(this.detector, pkg);
                this.detector.tempAllowed.put(pkg, task);
                // Minutes to milliseconds: 5 minutes gives 5 * 1000 * 60 = 300000 ms.
                this.detector.handler.postDelayed(task, timeoutMinutes * 1000 * 60);
                this.detector.logTempAllowed();
            }
        }
    }
}
