package com.brivanix.applock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivanix.applock.activity.LockScreenActivity;
import com.brivanix.applock.service.DetectorService;

/**
 * Shows and hides the lock screen: the overlay through DetectorService's show_lock_screen
 * intent, or LockScreenActivity for this app's own screens.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void showLockScreen(Context context, String packageName, String className) {
        context.startService(new Intent(context, DetectorService.class)
                .putExtra("show_lock_screen", true)
                .putExtra("locked package name", packageName)
                .putExtra("locked activity name", className));
    }

    public static void hideLockScreen(Context context) {
        context.startService(new Intent(context, DetectorService.class)
                .putExtra("show_lock_screen", false));
    }

    public static void startLockActivity(Activity activity, String packageName, String className) {
        activity.startActivity(new Intent(activity, LockScreenActivity.class)
                .putExtra("locked package name", packageName)
                .putExtra("locked activity name", className));
    }

    public static void navigate(Activity activity, String packageName, String className) {
        startLockActivity(activity, packageName, className);
    }

    /** A screen opened from the lock overlay comes up uncovered. */
    public static void onActivityResumed(Activity activity) {
        hideLockScreen(activity);
    }
}
