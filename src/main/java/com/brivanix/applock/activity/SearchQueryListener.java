package com.brivanix.applock.activity;

import android.support.v7.widget.gm;

import com.brivanix.applock.AppLockerApplication;

import java.util.ArrayList;
import java.util.List;

class SearchQueryListener implements gm {
    final AppListActivity activity;

    SearchQueryListener(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(String query) {
        return false;
    }

    @Override
    public boolean b(String newText) {
        AppLockerApplication application = (AppLockerApplication) activity.getApplication();
        application.trackEvent("MainActivity", "search: " + newText);
        String str = newText.trim().toLowerCase();
        AppListAdapter adapter = (AppListAdapter) activity.appList.getAdapter();
        if (str.isEmpty()) {
            adapter.setItems(activity.appInfos);
        } else {
            List<AppInfo> list = new ArrayList<>();
            for (AppInfo appInfo : (List<AppInfo>) activity.appInfos) {
                String label = appInfo.label.toLowerCase();
                if (label.contains(str)) {
                    list.add(appInfo);
                }
            }
            adapter.setItems(list);
        }
        adapter.c();
        return true;
    }
}
