/*
 * Hides the lock screen view when the broadcast's "reason" extra is "homekey"; any other reason,
 * or none, leaves it as it is.
 */
package com.brivanix.applock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Hears ACTION_CLOSE_SYSTEM_DIALOGS: when the home key closes them, the lock view is hidden as a
 * back press hides it.
 */
class CloseReceiver extends BroadcastReceiver {
    final LockScreenView lockScreen;

    CloseReceiver(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            lockScreen.setVisibility(View.GONE);
        }
    }
}
