/*
 * Next/finish handler for the app list. It passes the fragment to a LockModeView host, then counts
 * the selected apps and sends an analytics event whose action depends on the API level and whose
 * label is that count.
 */
package com.brivanix.applock.wizard;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.brivanix.applock.contract.LockModeView;


class AppListNextClickListener implements View.OnClickListener {
    private final AppListFragment fragment;

    AppListNextClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context instanceof LockModeView) {
            ((LockModeView) context).setLockMode(fragment);
        }
        // The action splits at API 21 the same way the button caption does.
        String ga_flag = Build.VERSION.SDK_INT < 21 ? "完成" : "下一步";
        int appSelectedNum = 0;
        for (AppInfo item : fragment.appItems) {
            appSelectedNum = item.selected ? ++appSelectedNum : appSelectedNum;
        }
        fragment.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("添加app引导").setAction(ga_flag).setLabel(String.valueOf(appSelectedNum)).build());
    }
}
