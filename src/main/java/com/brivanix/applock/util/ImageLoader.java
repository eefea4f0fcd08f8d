/*
 * Serves thumbnails from an LruCache held by one process-wide instance. A hit returns at once. A
 * miss posts to the main thread, which hands a job to a two-thread pool; the job decodes through
 * BitmapDecoder, caches any result under its path and posts the callback back to the main thread.
 */
package com.brivanix.applock.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image files as thumbnails off the main thread and keeps them in a memory cache keyed by
 * path.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    /**
     * Two worker threads, so at most two files decode at once and further jobs queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
        // An eighth of the heap, counted in kilobytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Weighed in kilobytes to match the limit, e.g. a 200x200 ARGB_8888 bitmap of
                // 160000 bytes counts as 156.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached bitmap for path, or null after starting a load that then calls back on
     * the main thread with the bitmap (null if the file could not be decoded).
     */
    public Bitmap loadBitmap(final String path, final Point size, final ImageLoadCallback callback) {
        // Keyed by path alone, so a file cached at one size is returned for any later size; two
        // calls for one path before it is cached start two decodes.
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        final Runnable load = new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = BitmapDecoder.decode(path, size.x, size.y);
                if (loaded != null) {
                    cache.put(path, loaded);
                }
                // Posted even when loaded is null, so every miss is answered exactly once.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(loaded, path);
                    }
                });
            }
        };
        // Handed to the executor after the current layout pass, so the size is read once the cell
        // that asked has been measured.
        handler.post(new Runnable() {
            @Override
            public void run() {
                executor.execute(load);
            }
        });
        return null;
    }
}
