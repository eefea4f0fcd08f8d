/*
 * Caches the icon, label and lock-state views of one app row, so AppListAdapter.bindItem can fill
 * them without repeated lookups.
 */
package com.brivanix.applock.wizard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mone.app.lock.applock.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;
    public ImageView lockIcon;

    public AppViewHolder(View itemView) {
        // The lookups run once per inflated row, and recycled holders keep these references.
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.app_icon);
        label = (TextView) itemView.findViewById(R.id.app_label);
        lockIcon = (ImageView) itemView.findViewById(R.id.app_lock_state);
    }
}
