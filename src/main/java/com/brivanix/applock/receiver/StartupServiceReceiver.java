/*
 * Starts DetectorService in response to system broadcasts. After boot, it starts the service only
 * when the settings report both that the service is enabled and that a password is set. Screen-on
 * starts it with no extras. Screen-off sends a start request carrying a stop_thread extra, which
 * halts the service's polling thread but leaves the service running.
 */
package com.brivanix.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennolix.detector.AppLockSettings;
import com.brivanix.applock.service.DetectorService;
import com.crashlytics.android.Crashlytics;

public class StartupServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent startIntent) {
        String action = startIntent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) { // boot completed
            if (AppLockSettings.getInstance(context).isServiceEnabled() && AppLockSettings.getInstance(context).isPasswordSet()) {
                // A SecurityException from startService after boot is logged to Crashlytics
                // instead of escaping onReceive.
                try {
                    Intent serviceIntent = new Intent(context, DetectorService.class);
                    context.startService(serviceIntent);
                } catch (SecurityException ex) {
                    Crashlytics.logException(ex);
                }
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Intent serviceIntent = new Intent(context, DetectorService.class);
            context.startService(serviceIntent);
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            Intent serviceIntent = new Intent(context, DetectorService.class);
            // DetectorService.handleIntent checks this extra and stops only its monitor thread.
            // The lock detector it keeps may be reset, depending on the relock_timeout preference.
            serviceIntent.putExtra("stop_thread", true);
            context.startService(serviceIntent);
        }
    }
}
