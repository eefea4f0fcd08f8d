/*
 * Copies a measured album cell size into AlbumAdapter.thumbSize, which all album cells share.
 */
package com.brivanix.applock.adapter;

import com.brivanix.applock.view.OnLayoutChangedListener;

class GroupMeasureListener implements OnLayoutChangedListener {
    final AlbumAdapter adapter;

    GroupMeasureListener(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLayoutChanged(int width, int height) {
        adapter.thumbSize.set(width, height);
    }
}
