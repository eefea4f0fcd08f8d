/*
 * Delivers a loaded thumbnail to the AlbumAdapter cell whose image view is tagged with that path.
 */
package com.brivanix.applock.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivanix.applock.util.ImageLoadCallback;

class GroupImageLoadCallback implements ImageLoadCallback {
    final AlbumAdapter adapter;

    GroupImageLoadCallback(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String filename) {
        // If no view carries this path tag any more, or the bitmap is null, the cell keeps its
        // placeholder.
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(filename);
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
