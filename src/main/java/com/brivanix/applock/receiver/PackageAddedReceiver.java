package com.brivanix.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivanix.applock.activity.PackageAddDialogActivity;

/**
 * On a fresh install (not an update), asks whether to lock the new app.
 */
public class PackageAddedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || data == null
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        Intent dialog = new Intent(context, PackageAddDialogActivity.class);
        dialog.putExtra(PackageAddDialogActivity.EXTRA_PACKAGE_NAME, data.getSchemeSpecificPart());
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialog);
    }
}
