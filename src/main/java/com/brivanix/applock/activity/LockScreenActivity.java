package com.brivanix.applock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.brivanix.applock.view.LockScreenView;

/**
 * Shows the lock screen for the package in the "locked package name" extra when the overlay
 * cannot be drawn, and for this app itself. It finishes when the view reports the pass.
 */
public class LockScreenActivity extends Activity {
    LockScreenView lockScreenView;
    private BroadcastReceiver passedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockScreenView = new LockScreenView(this);
        setContentView(lockScreenView);
        showLockedApp(getIntent());
        passedReceiver = new PassedReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(passedReceiver,
                new IntentFilter("com.mone.applock.applicationpassedtest"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showLockedApp(intent);
    }

    private void showLockedApp(Intent intent) {
        lockScreenView.setLockedApp(intent.getStringExtra("locked package name"),
                intent.getStringExtra("locked activity name"));
        lockScreenView.setVisibility(View.VISIBLE);
    }

    /** "Forgot password" hides the view for the reset screen; coming back shows it again. */
    @Override
    protected void onResume() {
        super.onResume();
        lockScreenView.setVisibility(View.VISIBLE);
    }

    /** Back goes home, as on the overlay, and never uncovers the locked screen. */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passedReceiver);
        super.onDestroy();
    }

    static class PassedReceiver extends BroadcastReceiver {
        final LockScreenActivity activity;

        PassedReceiver(LockScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    }
}
