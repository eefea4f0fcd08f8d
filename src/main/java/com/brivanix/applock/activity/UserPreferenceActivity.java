/*
 * Hosts the settings screen in a framework fragment and reacts to preference changes while the
 * screen is resumed. Switching the service_enabled preference starts or stops DetectorService.
 * Each changed key is sent to analytics as the event action, with its value as the label. A static
 * helper reports whether the app holds usage-stats access.
 */
package com.brivanix.applock.activity;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.service.DetectorService;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.mone.app.lock.applock.R;

public class UserPreferenceActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    private Tracker tracker;

    /**
     * Asks AppOpsManager whether this app's uid may read usage stats. Only MODE_ALLOWED counts, so
     * MODE_DEFAULT and MODE_IGNORED both give false. The annotation only silences lint, so callers
     * must ensure API 21 or later themselves.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preference);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // getFragmentManager is the framework manager, so SettingsFragment must be a framework
        // fragment. replace swaps out whatever the container already holds, including a fragment
        // restored after recreation.
        getFragmentManager().beginTransaction().replace(R.id.setting_container, new SettingsFragment()).commit();
        tracker=((AppLockerApplication) getApplication()).getTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so preference changes are handled only while
        // this screen is in front.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        tracker.setScreenName("\u7528\u6237\u504f\u597d");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("service_enabled")) {
            // A removed key reads as false, which stops the service.
            boolean isEnabled = sharedPreferences.getBoolean(key, false);
            if (isEnabled) {
                startDetectorService();
            } else {
                stopDetectorService();
            }
        }
        // Booleans and integers become their text form and strings pass through. Any other type,
        // or a key that was removed, leaves the label empty.
        final Object value = sharedPreferences.getAll().get(key);
        String valueStr = "";
        if (value instanceof Boolean || value instanceof Integer) {
            valueStr = String.valueOf(value);
        } else if (value instanceof String) {
            valueStr = (String) value;
        }
        tracker.send(new HitBuilders.EventBuilder().setCategory("\u7528\u6237\u504f\u597d")
                .setAction(key).setLabel(valueStr).build());
    }

    private void stopDetectorService() {
        Intent intent = new Intent(this, DetectorService.class);
        stopService(intent);
    }

    private void startDetectorService() {
        Intent intent = new Intent(this, DetectorService.class);
        startService(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        tracker.send(new HitBuilders.EventBuilder().setCategory("\u7528\u6237\u504f\u597d")
                .setAction("\u540e\u9000").build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The method returns true for every item, so each menu selection counts as consumed, even
        // when it is not the Up button.
        if (itemId == android.R.id.home) {
            finish();
            tracker.send(new HitBuilders.EventBuilder().setCategory("\u7528\u6237\u504f\u597d")
                    .setAction("\u540e\u9000").build());
        }
        return true;
    }

}
