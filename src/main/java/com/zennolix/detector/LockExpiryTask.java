/*
 * Ends a package's temporary unlock: posted with a delay by TimeoutReceiver, it logs the expiry
 * and removes the package from tempAllowed, so its next foreground visit is checked against the
 * locked list again.
 */
package com.zennolix.detector;

import com.brivanix.applock.AppLockerApplication;

class LockExpiryTask implements Runnable {
    final AppLockDetector detector;
    private String packageName;

    public LockExpiryTask(AppLockDetector detector, String packageName) {
        this.detector = detector;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ((AppLockerApplication) this.detector.context.getApplicationContext()).log("Detector", "Lock timeout Expires: " + this.packageName);
        this.detector.tempAllowed.remove(this.packageName);
    }
}
