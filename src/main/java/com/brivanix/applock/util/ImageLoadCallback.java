/*
 * Callback for ImageLoader.loadBitmap after a cache miss; bitmap is null when decoding failed.
 */
package com.brivanix.applock.util;

import android.graphics.Bitmap;

/**
 * Receives, on the main thread, a bitmap that ImageLoader finished loading for a path.
 */
public interface ImageLoadCallback {
    void onBitmapLoaded(Bitmap bitmap, String path);
}
