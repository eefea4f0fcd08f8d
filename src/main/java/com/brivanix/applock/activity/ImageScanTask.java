/*
 * Groups the device's JPEG and PNG images into albums by folder name and fills the activity's
 * albumMap. It then sends message 1 to the activity's handler so the albums are shown. Media-store
 * entries whose file no longer exists are deleted instead of listed.
 */
package com.brivanix.applock.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageScanTask implements Runnable {
    final ImageGalleryActivity activity;

    ImageScanTask(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = activity.getContentResolver();
        // No sort direction is given, so rows come oldest-modified first and paths within each
        // album keep that order.
        cursor = contentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media.DATE_MODIFIED);
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File file = new File(path);
            if (file.exists()) {
                // Only the last folder name is the key, so /a/Camera and /b/Camera merge into one
                // "Camera" album.
                String folderName = file.getParentFile().getName();
                // The first image of a folder creates its list; later images are appended to it.
                if (!activity.albumMap.containsKey(folderName)) {
                    List<String> list = new ArrayList<String>();
                    list.add(path);
                    activity.albumMap.put(folderName, list);
                } else {
                    activity.albumMap.get(folderName).add(path);
                }
            } else {
                // 已删除文件，更新图片库
                contentResolver
                        .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?",
                                new String[]{path});
            }
        }
        cursor.close();
        // Sent after the cursor is closed, once every row has been read.
        activity.handler.sendEmptyMessage(1);
    }
}
