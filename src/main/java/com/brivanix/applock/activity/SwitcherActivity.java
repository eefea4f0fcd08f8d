/*
 * Presents the main hub, with four buttons each wired to its own click listener. On every start it
 * launches DetectorService when a password exists and the service is enabled.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivanix.applock.service.DetectorService;
import com.zennolix.detector.AppLockSettings;
import com.mone.app.lock.applock.R;

public class SwitcherActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher);
        findViewById(R.id.lock).setOnClickListener(new SwitcherAppListClickListener(this));
        findViewById(R.id.setting).setOnClickListener(new SwitcherUserPreferenceClickListener(this));
        findViewById(R.id.theme).setOnClickListener(new SwitcherThemeClickListener(this));
        findViewById(R.id.photoVault).setOnClickListener(new SwitcherPhotoVaultClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLockSettings settings = AppLockSettings.getInstance(this);
        // Nothing happens until a password is set. With a password set and the service disabled,
        // the disabled flag is written again as false.
        if (settings.isPasswordSet()) {
            if (settings.isServiceEnabled()) {
                startService(new Intent(this, DetectorService.class));
            } else {
                settings.setServiceEnabled(false);
            }
        }
    }

}
