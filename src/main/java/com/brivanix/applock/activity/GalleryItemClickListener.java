/*
 * Opens the tapped album. The grid position picks an item in imageList, and that item's title is
 * the albumMap key for the folder's image paths. The list goes to ListImageActivity as the "data"
 * extra with request code 0, and an analytics event is sent.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


import java.util.ArrayList;
import java.util.List;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGalleryActivity activity;

    GalleryItemClickListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> selectedAlbum = activity.albumMap.get(activity.imageList.get(position).getTitle());
        Intent intent = new Intent(view.getContext(), ListImageActivity.class);
        // The cast holds because ImageScanTask stores each album as an ArrayList.
        intent.putStringArrayListExtra("data", (ArrayList<String>) selectedAlbum);
        activity.startActivityForResult(intent, 0);
        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                .setCategory("图库")
                .setAction("打开图片")
                .build());
    }
}
