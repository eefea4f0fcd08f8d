/*
 * Copies the measured size of an image grid cell into the adapter's shared thumbSize, which later
 * thumbnail loads use.
 */
package com.brivanix.applock.adapter;

import com.brivanix.applock.view.OnLayoutChangedListener;

class GridMeasureListener implements OnLayoutChangedListener {
    final ImageGridAdapter adapter;

    GridMeasureListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLayoutChanged(int width, int height) {
        adapter.thumbSize.set(width, height);
    }
}
