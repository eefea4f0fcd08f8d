/*
 * Layout callback that decodes the activity's image file for the width and height it receives and
 * sets the result on the image view. Decoding therefore waits until the layout reports a size.
 */
package com.brivanix.applock.activity;

import android.graphics.Bitmap;

import com.brivanix.applock.util.BitmapDecoder;
import com.brivanix.applock.view.MyImageView;
import com.brivanix.applock.view.OnLayoutChangedListener;

class ShowImageBitmapCallback implements OnLayoutChangedListener {
    final ShowImageActivity activity;
    final MyImageView view;

    ShowImageBitmapCallback(ShowImageActivity activity, MyImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onLayoutChanged(int width, int height) {
        Bitmap bitmap = BitmapDecoder.decode(activity.imagePath, width, height);
        view.setImageBitmap(bitmap);
    }
}
