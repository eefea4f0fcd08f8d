/*
 * Turns a tap on an app row into a local broadcast that carries the row's position, which
 * AppListFragment's receiver then handles.
 */
package com.brivanix.applock.wizard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class AppItemTapListener implements View.OnClickListener {
    private final AppListAdapter adapter;
    private final Context context;

    AppItemTapListener(AppListAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag is the position set by AppListAdapter.bindItem; a view without an Integer tag
        // sends nothing.
        if (tag instanceof Integer) {
            Intent intent = new Intent();
            intent.setAction("click_itme_action");
            intent.putExtra("item_id", (Integer) tag);
            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
