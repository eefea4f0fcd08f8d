/*
 * Application object that sets up crash reporting, the background-lock check and a shared HTTP
 * client when the process starts, and serves one lazily built analytics tracker.
 * ActivityLockChecker reads and writes shouldLock directly.
 */
package com.brivanix.applock;

import android.app.Application;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mone.app.lock.applock.R;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

public class AppLockerApplication extends Application {
    boolean shouldLock;
    private OkHttpClient httpClient;

    private static AppLockerApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        instance = this;
        // True at start, so the first non-exempt activity shown after launch asks for the
        // password.
        shouldLock = true;
        registerActivityLifecycleCallbacks(new ActivityLockChecker(this));
        // The response cache holds 1024*1024 = 1,048,576 bytes in the app cache directory.
        // Connect, read and write each time out after 15 seconds.
        Cache cache = new Cache(getCacheDir(), 1024*1024);
        httpClient = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    // Intentionally does nothing.
    public void log(String tag, String message) {
    }

    private Tracker tracker;

    /**
     * Synchronized so that concurrent first calls build a single tracker; later calls return that
     * same tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics globalTracker = GoogleAnalytics.getInstance(this);
            tracker = globalTracker.newTracker(R.xml.global_tracker);
            globalTracker.setDryRun(false);
        }
        return tracker;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public void setShouldLock(boolean shouldLock) {
        this.shouldLock = shouldLock;
    }

    @Override
    public void onTrimMemory(int level) {
        // Lets Glide release memory-cached images according to the trim level before the default
        // handling runs.
        Glide.get(this).trimMemory(level);
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }
}
