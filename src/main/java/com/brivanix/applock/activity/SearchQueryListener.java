/*
 * Filters the app list as the search text changes; submitting does nothing extra. The trimmed,
 * lower-cased query is matched as a substring of each lower-cased label, and an empty query
 * restores the activity's full list. For example, "  MAP " becomes "map" and matches "Google
 * Maps".
 */
package com.brivanix.applock.activity;

import android.support.v7.widget.SearchView;

import com.brivanix.applock.AppLockerApplication;

import java.util.ArrayList;
import java.util.List;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final AppListActivity activity;

    SearchQueryListener(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        AppLockerApplication application = (AppLockerApplication) activity.getApplication();
        application.log("MainActivity", "search: " + newText);
        String str = newText.trim().toLowerCase();
        AppListAdapter adapter = (AppListAdapter) activity.recyclerView.getAdapter();
        if (str.isEmpty()) {
            adapter.setItems(activity.appInfos);
        } else {
            // The filtered list holds the same AppInfo objects, so lock changes made while
            // searching remain after the search is cleared.
            List<AppInfo> list = new ArrayList<>();
            for (AppInfo appInfo : activity.appInfos) {
                String label = appInfo.label.toLowerCase();
                if (label.contains(str)) {
                    list.add(appInfo);
                }
            }
            adapter.setItems(list);
        }
        adapter.notifyDataSetChanged();
        return true;
    }
}
