/*
 * Sets the activity's firstLoad flag when a broadcast arrives whose action is the configured
 * action with ".need_refresh" appended. Any other action is ignored.
 */
package com.brivanix.applock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppListRefreshReceiver extends BroadcastReceiver {
    final AppListActivity activity;
    final String action;

    AppListRefreshReceiver(AppListActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For example, action "x" matches only "x.need_refresh".
        if (intent.getAction().equals(action + ".need_refresh")) {
            activity.firstLoad = true;
        }
    }
}
