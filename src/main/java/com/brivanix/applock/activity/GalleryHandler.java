/*
 * Finishes the image scan on the thread of the Looper that was current when the handler was built.
 * Message 1, sent by ImageScanTask when scanning ends, closes the progress dialog, turns albumMap
 * into album items and installs a new AlbumAdapter on the grid. Other message codes are ignored.
 */
package com.brivanix.applock.activity;

import android.os.Handler;
import android.os.Message;

import com.brivanix.applock.adapter.AlbumAdapter;

class GalleryHandler extends Handler {
    final ImageGalleryActivity activity;

    GalleryHandler(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.progressDialog.dismiss();
                activity.imageList = activity.buildAlbumItems(activity.albumMap);
                activity.adapter = new AlbumAdapter(activity, activity.imageList, activity.gridView);
                activity.gridView.setAdapter(activity.adapter);
                break;
        }
    }
}
