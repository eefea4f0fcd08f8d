package com.brivanix.applock.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.applock.AppLockerApplication;
import com.google.android.gms.analytics.Tracker;
import com.mone.app.lock.applock.R;

/**
 * Asks whether a newly installed app should be locked. Started by PackageAddedReceiver with the
 * package name in EXTRA_PACKAGE_NAME.
 */
public class PackageAddDialogActivity extends Activity {
    public static final String EXTRA_PACKAGE_NAME = "package_name";

    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((AppLockerApplication) getApplication()).getTracker();
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        PackageManager pm = getPackageManager();
        ApplicationInfo info = null;
        try {
            info = packageName == null ? null : pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            // No name given, or the app is gone again: nothing to ask about.
            finish();
            return;
        }
        String label = info.loadLabel(pm).toString();
        setContentView(R.layout.activity_package_add_dialog);
        ((ImageView) findViewById(R.id.package_icon)).setImageDrawable(info.loadIcon(pm));
        ((TextView) findViewById(R.id.package_message)).setText(getString(R.string.package_add_message, label));
        findViewById(R.id.package_lock).setOnClickListener(new PackageLockListener(this, packageName, label));
        findViewById(R.id.package_ignore).setOnClickListener(new PackageIgnoreListener(this, packageName));
    }
}
