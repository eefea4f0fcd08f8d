/*
 * RecyclerView adapter over the fragment's AppInfo list, which it holds by reference, so toggles
 * made elsewhere show up after notifyDataSetChanged. Each row shows the app's label and icon plus
 * a lock icon whose image and tint follow the selected flag. Each row also stores its position as
 * the view tag for the tap listener.
 */
package com.brivanix.applock.wizard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mone.app.lock.applock.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {
    private ArrayList<AppInfo> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    AppListAdapter(ArrayList<AppInfo> appItems) {
        items = appItems;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than throwing.
        return items != null ? items.size() : 0;
    }

    public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.app_item_layout, parent, false);
        // The listener is attached once per created view. Because bindItem rewrites the position
        // tag, a recycled view still reports the row it currently shows.
        view.setOnClickListener(new AppItemTapListener(this, context));
        return new AppViewHolder(view);
    }

    public void bindItem(AppViewHolder holder, int position) {
        AppInfo item = items.get(position);
        holder.label.setText(item.label);
        // The selected state decides both the locked or open image and, below, the accent or gray
        // tint.
        holder.lockIcon.setImageResource(item.selected ? R.drawable.ic_lock : R.drawable.ic_lock_open);
        Context context = holder.lockIcon.getContext();

        if (item.selected) {
            holder.lockIcon.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.lockIcon.setColorFilter(context.getResources().getColor(R.color.startupWizardUnselectGray), PorterDuff.Mode.SRC_ATOP);
        }
        holder.icon.setImageDrawable(item.icon);

        holder.itemView.setTag(Integer.valueOf(position));
    }
}
