/*
 * Shows each AppInfo as a row with an icon, a label and a lock state, and flips and saves the lock
 * flag when a row is tapped. Icons load off the main thread through IconLoadTask, which fills the
 * shared icon cache keyed by package name; bind checks that cache first. A tap calls the host
 * AppListActivity to persist the selection and send an analytics event. On API 21 and up, locking
 * an app without usage access also brings up a usage-access prompt.
 */
package com.brivanix.applock.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mone.app.lock.applock.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    Activity activity;
    /**
     * Row data, replaced by setItems; a null list shows as zero rows.
     */
    private List items;
    /**
     * Maps a package name to its Drawable; read here and written by IconLoadTask.
     */
    android.support.v4.util.LruCache iconCache;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return inflateViewHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((AppViewHolder)holder, i);
    }

    public AppListAdapter(Activity activity) {
        this.activity = activity;
        // This is the heap limit in kilobytes, and a quarter of it becomes the cache limit. A
        // plain LruCache counts each entry as one, so the limit is an icon count: a 256 MB heap
        // gives 262144 / 4 = 65536 entries.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 4;
        iconCache = new android.support.v4.util.LruCache(cacheSize);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public android.support.v4.util.LruCache getIconCache() {
        return iconCache;
    }

    public AppViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.app_item_layout, viewGroup, false);
        return new AppViewHolder(v);
    }

    /**
     * A cache miss shows the lock placeholder and starts a load; a hit sets the icon at once.
     */
    public void bindViewHolder(AppViewHolder holder, int position) {
        AppInfo appInfo = (AppInfo) items.get(position);
        Drawable icon = (Drawable) iconCache.get(appInfo.packageName);
        if (icon == null) {
            holder.icon.setImageResource(R.drawable.lock_white);
            // A recycled holder may still have a task for its previous app stored in the icon tag.
            // Cancelling it stops that AsyncTask from running onPostExecute and writing the wrong
            // icon into this row.
            AsyncTask task = (AsyncTask) holder.icon.getTag();
            if (task != null) {
                task.cancel(true);
            }
            task = new IconLoadTask(this, holder, appInfo);
            holder.icon.setTag(task);
            task.execute(new String[]{appInfo.packageName});
        } else {
            holder.icon.setImageDrawable(icon);
        }
        holder.label.setText(appInfo.label);
        holder.lockState.setImageResource(appInfo.locked ? R.drawable.ic_lock : R.drawable.ic_lock_open);
        // Below API 21 the lock image is tinted here: accent color when locked, grey when not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Context context = holder.lockState.getContext();
            if (appInfo.locked) {
                holder.lockState.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.lockState.setColorFilter(context.getResources().getColor(R.color.startupWizardUnselectGray), PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (appInfo.locked) {
        }
        // The AppInfo travels on the row view so onClick can find it; the adapter itself is the
        // click listener shared by all rows.
        holder.itemView.setTag(appInfo);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onClick(View view) {
        ImageView lockState = (ImageView) view.findViewById(R.id.app_lock_state);
        AppInfo appInfo = (AppInfo) view.getTag();
        // The AppInfo is changed in place, so any list holding the same object, such as a search
        // result, sees the new flag.
        appInfo.locked = !appInfo.locked;
        lockState.setImageResource(appInfo.locked ? R.drawable.ic_lock : R.drawable.ic_lock_open);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Context context = lockState.getContext();
            if (appInfo.locked) {
                lockState.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            } else {
                lockState.setColorFilter(context.getResources().getColor(R.color.startupWizardUnselectGray), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // The view's context must be an AppListActivity, so this adapter only works inside that
        // activity. saveSelectedApps runs after the flag has flipped.
        AppListActivity appListActivity = (AppListActivity) lockState.getContext();
        appListActivity.saveSelectedApps();

        // The prompt appears only when a lock is turned on, on API 21 or later, and usage access
        // is missing; unlocking never prompts.
        if (appInfo.locked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!hasUsageAccess(view.getContext())) {
                new android.support.v7.app.AlertDialog.Builder(view.getContext())
                        .setMessage(R.string.usage_access_note)
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(R.string.grant, new UsageAccessDialogClickListener(this, view))
                        .show();
            }
        }
        // Records the app label and whether it was locked or unlocked as an analytics event.
        com.google.android.gms.analytics.HitBuilders.EventBuilder builder = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("应用锁")
                .setLabel(appInfo.label)
                .setAction(appInfo.locked ? "启用" : "禁用");
        appListActivity.tracker.send(builder.build());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as access; MODE_DEFAULT or MODE_IGNORED returns false.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
