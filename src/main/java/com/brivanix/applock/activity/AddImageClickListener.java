/*
 * Handles the add-image button of PhotoVaultActivity: it opens ImageGalleryActivity for a result
 * once it has storage read access, and it logs the tap as an analytics event.
 */
package com.brivanix.applock.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final PhotoVaultActivity activity;

    AddImageClickListener(PhotoVaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // From API 23, storage read is a runtime permission, so it is checked first. The gallery
        // launch uses request code 0 and the permission request uses code 1, and the activity's
        // callbacks must tell these apart. When a rationale should be shown, neither branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                activity.startActivityForResult(new Intent(v.getContext(), ImageGalleryActivity.class), 0);
            } else if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // You can directly ask for the permission.
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            activity.startActivityForResult(new Intent(v.getContext(), ImageGalleryActivity.class), 0);
        }

        // The analytics event is sent on every tap, whether or not the gallery opened.
        activity.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
            .setCategory("图片保险箱").setAction("添加图片")
            .build());
    }
}
