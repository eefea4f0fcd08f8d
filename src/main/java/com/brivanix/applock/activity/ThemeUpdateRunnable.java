/*
 * Runnable that closes the theme activity's progress dialog by calling dismissProgressDialog when
 * it runs.
 */
package com.brivanix.applock.activity;

class ThemeUpdateRunnable implements Runnable {
    final ThemeActivity activity;

    ThemeUpdateRunnable(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
    }
}
