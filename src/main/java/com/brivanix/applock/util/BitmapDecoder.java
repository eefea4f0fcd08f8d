/*
 * Decodes an image file in two passes: the first reads only its width and height, sampleSize turns
 * those into a power-of-two shrink for the requested size, and the second decodes the pixels at
 * that sample size.
 */
package com.brivanix.applock.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file sampled down towards the requested size.
 */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    /**
     * Returns null when the file cannot be decoded. A width or height of 0 decodes at full size.
     */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    static int sampleSize(int imageWidth, int imageHeight, int width, int height) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0) {
            return sampleSize;
        }
        // E.g. a 4000x3000 image asked for at 1000x700: 2 and 4 pass (1000x750), 8 fails since 500
        // < 1000, so 4 is returned.
        while (imageWidth / (sampleSize * 2) >= width && imageHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
