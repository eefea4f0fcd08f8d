/*
 * Builds the app list off the main thread and hands it to AppListActivity. loadApps queries every
 * launcher activity, skips this app's own package and marks entries whose package is in the stored
 * locked set. It returns locked apps first and then unlocked ones, each group sorted by label.
 * onAppsLoaded, run on the main thread, stores the list in the activity, refreshes the adapter and
 * closes the progress dialog.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.zennolix.detector.AppLockSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppListLoadTask extends AsyncTask {
    private AppListActivity activity;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadApps();
    }

    @Override
    protected void onPostExecute(Object list) {
        List<AppInfo> appInfos = (List<AppInfo>) list;
        onAppsLoaded(appInfos);
    }

    public AppListLoadTask(AppListActivity activity) {
        this.activity = activity;
    }

    protected List<AppInfo> loadApps(Void... params) {
        // loadDisabled stays true from the start of the background work until onAppsLoaded clears
        // it.
        activity.loadDisabled = true;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
        String[] items = AppLockSettings.getInstance(activity).getLockedPackages();
        // The set gives a quick membership check for each app, and duplicates in the stored array
        // collapse into one.
        final Set<String> set = new HashSet<>(items.length);
        Collections.addAll(set, items);
        String pn = activity.getPackageName();
        List<AppInfo> lockedApps = new ArrayList<>(set.size());
        List<AppInfo> unlockedApps = new ArrayList<>(resolveInfos.size() - set.size());
        for (ResolveInfo resolveInfo : resolveInfos) {
            // The app's own launcher entry is never listed, so it cannot lock itself.
            if (pn.equals(resolveInfo.activityInfo.packageName)) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = resolveInfo.activityInfo.packageName;
            appInfo.className = resolveInfo.activityInfo.name;
            appInfo.label = resolveInfo.activityInfo.loadLabel(activity.getPackageManager()).toString();
            // Lock state is looked up by package, so every launcher activity of a locked package
            // shows as locked.
            appInfo.locked = set.contains(appInfo.packageName);
            if (appInfo.locked) {
                lockedApps.add(appInfo);
            } else {
                unlockedApps.add(appInfo);
            }
        }
        Collections.sort(lockedApps);
        Collections.sort(unlockedApps);
        // For example, locked {Maps} and unlocked {Chrome, Bank} give the order Maps, Bank,
        // Chrome.
        List<AppInfo> appInfos = new ArrayList<>(resolveInfos.size());
        appInfos.addAll(lockedApps);
        appInfos.addAll(unlockedApps);
        return appInfos;
    }

    protected void onAppsLoaded(List<AppInfo> resolveInfos) {
        activity.loadDisabled = false;
        super.onPostExecute(resolveInfos);
        activity.appInfos = resolveInfos;
        AppListAdapter adapter = (AppListAdapter) activity.recyclerView.getAdapter();
        adapter.setItems(resolveInfos);
        adapter.notifyDataSetChanged();
        // An IllegalArgumentException from dismiss is printed, and the field then keeps its old
        // value because the null assignment is skipped.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            try {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
