/*
 * Runnable that finishes the startup wizard activity when it runs; it holds no other state.
 */
package com.brivanix.applock.activity;

class StartUpWizardFinishRunnable implements Runnable {
    final StartUpWizardActivity activity;

    StartUpWizardFinishRunnable(StartUpWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
