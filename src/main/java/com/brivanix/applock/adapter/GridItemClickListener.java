/*
 * Click handler for one image grid cell. In selection mode it toggles the cell's selected state
 * and checkbox and records the result by position in the adapter's checkedStates. Otherwise it
 * opens ShowImageActivity for the clicked file.
 */
package com.brivanix.applock.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivanix.applock.activity.ShowImageActivity;

class GridItemClickListener implements View.OnClickListener {
    final ImageViewHolder holder;
    final ImageGridAdapter adapter;
    final int position;

    GridItemClickListener(ImageGridAdapter adapter, ImageViewHolder holder, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectionMode) {
            boolean selected = !view.isSelected();
            view.setSelected(selected);
            if (selected) {
                holder.checkbox.setVisibility(View.VISIBLE);
            } else {
                holder.checkbox.setVisibility(View.INVISIBLE);
            }
            // Deselecting stores false instead of removing the entry, so readers must check the
            // value and not just the key.
            adapter.checkedStates.put(position, selected);
        } else {
            Context context = view.getContext();
            Intent intent = new Intent(context, ShowImageActivity.class);

            // The clicked view's tag is its file path, which ImageGridAdapter.getView sets.
            intent.putExtra("data", (String) view.getTag());
            // Only an Activity can start another activity for a result, here with request code 0.
            // With any other context nothing opens.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 0);
            }
        }
    }
}
