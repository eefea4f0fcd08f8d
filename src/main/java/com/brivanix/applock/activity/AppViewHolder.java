/*
 * Looks up a row's icon, label and lock-state views once, when the holder is created, so binding
 * reuses them without repeated findViewById calls. The ids must exist in the row layout.
 */
package com.brivanix.applock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mone.app.lock.applock.R;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView label;
    public ImageView lockState;

    public AppViewHolder(View v) {
        super(v);
        this.icon = (ImageView) v.findViewById(R.id.app_icon);
        this.label = (TextView) v.findViewById(R.id.app_label);
        this.lockState = (ImageView) v.findViewById(R.id.app_lock_state);
    }
}
