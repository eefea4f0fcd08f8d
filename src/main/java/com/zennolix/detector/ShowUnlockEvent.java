/*
 * Reports that the lock screen was shown, as an analytics event with the package as action and the
 * class name as label; showLock posts it to the main looper after starting the lock screen.
 */
package com.zennolix.detector;

import com.brivanix.applock.AppLockerApplication;
import com.google.android.gms.analytics.HitBuilders;

class ShowUnlockEvent implements Runnable {
    final AppLockDetector detector;
    final String packageName;
    final String className;

    ShowUnlockEvent(AppLockDetector detector, String packageName, String className) {
        this.detector = detector;
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public void run() {
        ((AppLockerApplication) this.detector.context.getApplicationContext()).getTracker().send(new HitBuilders.EventBuilder().setCategory("\u663e\u793a\u89e3\u9501").setAction(this.packageName).setLabel(this.className).build());
    }
}
