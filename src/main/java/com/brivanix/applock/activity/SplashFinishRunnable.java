/*
 * Runnable that finishes the splash activity when it runs.
 */
package com.brivanix.applock.activity;

class SplashFinishRunnable implements Runnable {
    final SplashNavigationRunnable owner;

    SplashFinishRunnable(SplashNavigationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
