/*
 * Decides, on each foreground change, whether to cover the new app with the lock screen, and keeps
 * a per-package grace period after a successful unlock. onForegroundChanged checks uninstall
 * protection first, then tempAllowed, then the locked package list, and either calls showLock or
 * hides the lock screen. TimeoutReceiver fills tempAllowed and posts LockExpiryTask on the shared
 * handler to remove entries again. The receiver is registered in the constructor, so stop must be
 * called once when the detector is dropped.
 */
package com.zennolix.detector;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.activity.LockScreenActivity;
import com.brivanix.applock.util.ActivityNavigator;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class AppLockDetector implements DetectorCallback{
    Context context;
    /**
     * Runs LockExpiryTask callbacks on the looper of the thread that built the detector; reset
     * removes all of its pending callbacks.
     */
    Handler handler;
    // packages temporarily unlocked, mapped to the task that ends their grace period
    Hashtable<String, LockExpiryTask> tempAllowed = new Hashtable<>();
    private ActivityManager activityManager;
    /**
     * Last foreground package other than this app; repeated events for it are ignored, and reset
     * sets it to null so the next event is evaluated.
     */
    private String lastRunningPackage;
    private final BroadcastReceiver receiver;
    /**
     * Compared with equals against className, so only this exact class triggers uninstall
     * protection.
     */
    public static String uninstallerActivity = "com.android.packageinstaller.UninstallerActivity";
    public static String installerPackage = "com.android.packageinstaller";

    public AppLockDetector(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Seeding with the current top package means the app already in front when the detector
        // starts is not locked until another app has come forward.
        this.lastRunningPackage = getForegroundPackage();
        receiver = new TimeoutReceiver(this);
        IntentFilter filter = new IntentFilter("com.mone.applock.applicationpassedtest");
        // API 33 needs an explicit export flag for runtime receivers; this one takes broadcasts
        // only from inside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only senders holding this app's signature permission reach the receiver.
            context.registerReceiver(receiver, filter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Builds a comma-separated list of temporarily allowed packages for the app log, leaving a
     * trailing separator.
     */
    final void logTempAllowed() {
        Iterator<String> it = this.tempAllowed.keySet().iterator();
        String message = "temp allowed: ";
        while (it.hasNext()) {
            message += it.next() + ", ";
        }
        ((AppLockerApplication) this.context.getApplicationContext()).log("Detector", message);
    }

    private String getForegroundPackage() {
        String topPackage = null;
        // Asks for one task only; returns null if none is reported, else the package of that
        // task's top activity.
        List<ActivityManager.RunningTaskInfo> list = this.activityManager.getRunningTasks(1);
            if (list.size() < 1) {
                return null;
            }
            topPackage = list.get(0).topActivity.getPackageName();
        return topPackage;
    }

    @Override
    public void onForegroundChanged(String topPackage,String className) {
        synchronized (this) {
            // Skipping this app's own package keeps lastRunningPackage on the covered app while
            // the lock screen is in front.
            if (!(topPackage.equals(this.lastRunningPackage) || topPackage.equals(this.context.getPackageName()))) {
                this.lastRunningPackage = topPackage;
                ((AppLockerApplication) this.context.getApplicationContext()).log("lastRunningPackage", this.lastRunningPackage);
                AppLockSettings appLockSettings = AppLockSettings.getInstance(this.context);
                // Uninstall protection comes first and locks the uninstaller regardless of the
                // locked list or any grace period.
                if(appLockSettings.isUninstallProtectionEnabled()&& className.equals(uninstallerActivity)) {
                    showLock(topPackage, className);
                } else if (appLockSettings.getTempUnlockMinutes() <= 0 || !this.tempAllowed.containsKey(topPackage)) {
                    String[] apps = appLockSettings.getLockedPackages();
                    for (int i = 0; i < apps.length; i++) {
                        if (apps[i].equals(topPackage)) {
                            showLock(topPackage, className);
                            return;
                        }
                    }
                    // Reached only for packages not in the locked list, so a lock screen left from
                    // a previous app is removed.
                    ActivityNavigator.hideLockScreen(this.context);
                }
            }
        }
    }

    private void showLock(String packageName,String className) {
        if (Build.VERSION.SDK_INT >= 23 ) {
            if (Settings.canDrawOverlays(this.context)){
                ActivityNavigator.showLockScreen(this.context, packageName,className);
            } else {
                // Without overlay permission, LockScreenActivity is started as a new task with the
                // package and class passed as extras.
                Intent intent = new Intent(this.context, LockScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("locked activity name",className).putExtra("locked package name",packageName);
                context.startActivity(intent);
            }
        } else {
            ActivityNavigator.showLockScreen(this.context, packageName,className);
        }
        // Posted to the main looper, so the tracking event runs after showLock returns even when
        // called off the main thread.
        new Handler(this.context.getMainLooper()).post(new ShowUnlockEvent(this,packageName,className));
    }

    @Override
    public void stop() {
        // Unregistering a receiver that is no longer registered throws, so call this once per
        // detector.
        this.context.unregisterReceiver(this.receiver);
    }

    @Override
    public void reset() {
        // Pending expiry tasks are cancelled before the table is cleared, so none later removes an
        // entry added after the reset.
        handler.removeCallbacksAndMessages(null);
        tempAllowed.clear();
        lastRunningPackage = null;
    }
}
