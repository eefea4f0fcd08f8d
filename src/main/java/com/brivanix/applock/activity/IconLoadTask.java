/*
 * Loads one app's icon from PackageManager in the background. On the main thread it puts the icon
 * into the given row and the adapter's icon cache. A missing package yields null, which leaves the
 * placeholder in place and caches nothing.
 */
package com.brivanix.applock.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class IconLoadTask extends AsyncTask {
    final AppListAdapter adapter;
    final AppViewHolder holder;
    final AppInfo appInfo;

    IconLoadTask(AppListAdapter adapter, AppViewHolder holder, AppInfo appInfo) {
        this.adapter = adapter;
        this.holder = holder;
        this.appInfo = appInfo;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadIcon((String[]) params);
    }

    @Override
    protected void onPostExecute(Object drawable) {
        setIcon((Drawable) drawable);
    }

    protected Drawable loadIcon(String... params) {
        // Only the first argument is read; with no argument the method returns null.
        if (params.length > 0) {
            String pn = params[0];
            PackageManager pm = adapter.activity.getPackageManager();
            try {
                Drawable icon = pm.getApplicationIcon(pn);
                return icon;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void setIcon(Drawable icon) {
        if (icon != null) {
            holder.icon.setImageDrawable(icon);
            // Caching under the package name lets later binds of the same app skip the load.
            adapter.iconCache.put(appInfo.packageName, icon);
        }
    }
}
