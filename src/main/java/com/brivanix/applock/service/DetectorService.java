/*
 * Runs a sticky foreground service that polls for the foreground app and shows a lock screen over
 * it. Every start request first reposts the foreground notification, and then handleIntent routes
 * on the intent's extras. No intent or no known extra restarts the ForegroundAppThread,
 * show_lock_screen shows or hides a reused LockScreenView overlay, reset_relock_timeout resets the
 * detector callback, and stop_thread halts polling. When overlays are not allowed or cannot be
 * attached, LockScreenActivity is launched instead. The lockChecker outlives individual monitor
 * threads, and onDestroy interrupts the thread, stops the checker, unregisters the screen receiver
 * and removes any overlay.
 */
package com.brivanix.applock.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zennolix.detector.AppLockDetector;
import com.zennolix.detector.DetectorCallback;
import com.brivanix.applock.activity.AppListActivity;
import com.brivanix.applock.activity.LockScreenActivity;
import com.brivanix.applock.receiver.StartupServiceReceiver;
import com.brivanix.applock.view.LockScreenView;
import com.crashlytics.android.Crashlytics;
import com.mone.app.lock.applock.R;

import java.lang.reflect.Method;

public class DetectorService extends Service {
    /**
     * These parameter types match startForeground(int, Notification) and stopForeground(boolean).
     * They are used for the reflective lookup in onCreate.
     */
    private static final Class[] startForegroundSignature = new Class[]{
        int.class, Notification.class};
    private static final Class[] stopForegroundSignature = new Class[]{
        boolean.class};
    /**
     * The current polling thread. startMonitor replaces it and stopMonitor sets it to null.
     */
    private Thread monitorThread;
    private NotificationManager notificationManager;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];
    /**
     * Created on the first startMonitor and handed to every new thread, so its state survives the
     * screen-off and screen-on cycles that stop and restart polling.
     */
    private DetectorCallback lockChecker;
    /**
     * The single overlay view, kept across lock requests. It is null until first shown, and again
     * after an attach failure.
     */
    private LockScreenView lockOverlay;
    /**
     * Registered in onCreate so that screen on and off broadcasts reach StartupServiceReceiver
     * while the service lives. The system delivers those actions only to receivers registered at
     * runtime.
     */
    private BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused. Other components reach the service only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Both references are cleared together, so they are either both set or both null.
            startForegroundMethod = stopForegroundMethod = null;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-on through this receiver restarts polling, and screen-off sends stop_thread back
        // to this service.
        screenReceiver = new StartupServiceReceiver();
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Interrupting ends the polling loop, and releaseChecker then calls stop() on the shared
        // detector callback.
        if (monitorThread != null) {
            monitorThread.interrupt();
            ((ForegroundAppThread) monitorThread).releaseChecker();
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        // The overlay window stays attached until it is removed; the service must not leave it.
        if (lockOverlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lockOverlay);
        }
    }

    @Override
    public void onStart(Intent intent, int flags) {
        // Older entry point. onStartCommand below does not call super, so both paths reach
        // handleIntent independently.
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_STICKY, the system recreates the service after it is killed and delivers a
        // null intent, which handleIntent treats as a request to start polling.
        return START_STICKY;
    }

    private void handleIntent(Intent intent) {
        // The notification is rebuilt and reposted on every request, whatever the extras. Its id
        // is the string resource id, so repeated posts replace the same notification.
        CharSequence text = getText(R.string.service_running);

        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
            new Intent(this, AppListActivity.class), 0);

        // Set the icon, title and timestamp
        Notification notification = new Notification.Builder(DetectorService.this)
                .setSmallIcon(R.drawable.statusbar_icon)
                .setContentTitle(text)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .build();
        startForeground(R.string.service_running, notification);

        // A null intent arrives when START_STICKY restarts the service.
        if (intent == null) {
            startMonitor();
        } else if (intent.hasExtra("show_lock_screen")) {
            // A false value hides the overlay instead of showing it.
            if (intent.getBooleanExtra("show_lock_screen", false)) {
                String packageName = intent.getStringExtra("locked package name"),
                    className = intent.getStringExtra("locked activity name");
                // From Android M on, without the draw-over-other-apps permission, the lock screen
                // activity is used instead of an overlay window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(DetectorService.this)) {
                    launchLockScreen(className, packageName);
                } else {
                    // The overlay is created once and reused. On failure createLockOverlay returns
                    // null and refreshLockOverlay drops it, so a later request tries again.
                    if (lockOverlay == null) {
                        // If attaching fails, createLockOverlay has already launched
                        // LockScreenActivity itself before returning null.
                        lockOverlay = createLockOverlay(intent);
                    } else {
                        // Later requests detach and reattach the existing view, so it is added to
                        // the window manager again with fresh params.
                        refreshLockOverlay();
                        if (lockOverlay == null) {
                            launchLockScreen(className, packageName);
                        }
                    }
                    if (lockOverlay != null) {
                        // The overlay is told which package and activity it guards before it
                        // becomes visible.
                        lockOverlay.setLockedApp(packageName,
                            className);
                        lockOverlay.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (lockOverlay != null) {
                    // Hiding keeps the view attached, so the next show request reattaches it
                    // through refreshLockOverlay.
                    lockOverlay.setVisibility(View.GONE);
                }
            }
        } else if (intent.hasExtra("reset_relock_timeout")) {
            // Only a true value resets the detector. A false value is ignored and does not start
            // polling.
            if (intent.getBooleanExtra("reset_relock_timeout", false)) {
                if (lockChecker != null) {
                    lockChecker.reset();
                }
            }
        } else if (intent.hasExtra("stop_thread")) {
            if (intent.getBooleanExtra("stop_thread", false)) {
                stopMonitor();
                // When relock_timeout is "1000" or "0", the detector is reset when the screen goes
                // off. Any other stored value, or none, leaves its state as it was.
                String strRelockTimeout = PreferenceManager.getDefaultSharedPreferences(this).getString("relock_timeout", "");
                if (strRelockTimeout.equals("1000") ||
                    strRelockTimeout.equals("0")) {
                    if (lockChecker != null) {
                        lockChecker.reset();
                    }
                }
            }
        } else {
            // Starts with unrelated or no extras, such as the ones from the boot and screen-on
            // broadcasts, restart polling.
            startMonitor();
        }
    }

    private void startMonitor() {
        // The old thread is interrupted before being replaced, so its loop ends at its next sleep
        // instead of polling alongside the new one.
        if (monitorThread != null) {
            monitorThread.interrupt();
        }
        if (lockChecker == null) {
            lockChecker = new AppLockDetector(this);
        }
        monitorThread = new ForegroundAppThread(this, lockChecker);
        monitorThread.start();
    }

    private void stopMonitor() {
        // The reference is cleared so that a later startMonitor creates a fresh thread.
        // lockChecker is kept.
        if (monitorThread != null) {
            monitorThread.interrupt();
            monitorThread = null;
        }
    }

    private LockScreenView createLockOverlay(Intent intent) {
        // A full-screen translucent system-alert window, fixed to portrait and centered, covering
        // the foreground app.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT);
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        lp.gravity = Gravity.CENTER;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        LockScreenView view = new LockScreenView(DetectorService.this);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            try {
                // If addView throws, the view is dropped and the activity lock screen is shown
                // with the same package and activity names.
                wm.addView(view, lp);
            } catch (Exception ex) {
                ex.printStackTrace();
                view = null;
                launchLockScreen(intent.getStringExtra("locked activity name"), intent.getStringExtra("locked package name"));
            }
        return view;
    }

    private void launchLockScreen(String className, String packageName) {
        Intent intent = new Intent(this, LockScreenActivity.class);
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("locked activity name", className)
            .putExtra("locked package name", packageName);
        DetectorService.this.startActivity(intent);
    }

    /**
     * Detaches the existing overlay and attaches it again with fresh layout params. removeView
     * sits outside the try, so the overlay must currently be attached: when attaching fails, the
     * overlay is dropped and the next request builds a new one.
     */
    private void refreshLockOverlay() {
        if (lockOverlay != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(lockOverlay);
            // These are the same layout params as in createLockOverlay, and the two must be kept
            // in step.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            lp.gravity = Gravity.CENTER;
            lockOverlay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            try {
                wm.addView(lockOverlay, lp);
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                lockOverlay = null;
            }
        }
    }


}
