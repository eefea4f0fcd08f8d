/*
 * Reads and writes the lock's password, locked-package list and switches in the app's default
 * SharedPreferences, through one shared instance per application context. Writes use apply, so
 * they are queued to disk but are visible at once to reads through the same preferences.
 */
package com.zennolix.detector;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lock's stored values, kept in the default SharedPreferences beside the keys that the
 * settings screen writes (service_enabled, uninstall_lock, relock_timeout).
 */
public class AppLockSettings {
    private static AppLockSettings instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppLockSettings(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized AppLockSettings getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt whenever the application context changes, so a new Application,
        // such as each Robolectric test gets, never reads through an older one's preferences.
        if (instance == null || instance.context != appContext) {
            instance = new AppLockSettings(appContext);
        }
        return instance;
    }

    public String getPatternPassword() {
        return prefs.getString("pattern_password", null);
    }

    public void setPattern(String pattern) {
        prefs.edit().putString("pattern_password", pattern).apply();
    }

    public String getPinPassword() {
        return prefs.getString("pin_password", null);
    }

    public void setPin(String pin) {
        prefs.edit().putString("pin_password", pin).apply();
    }

    /** A password is set once a pattern or a PIN is stored. */
    public boolean isPasswordSet() {
        // TextUtils.isEmpty treats both null and "" as unset, so storing an empty pattern or PIN
        // does not count as a password.
        return !TextUtils.isEmpty(getPatternPassword()) || !TextUtils.isEmpty(getPinPassword());
    }

    public String[] getLockedPackages() {
        String packages = prefs.getString("locked_packages", "");
        // The list is stored comma-joined, and an empty string must give zero packages, because
        // splitting "" yields one empty name.
        return packages.isEmpty() ? new String[0] : packages.split(",");
    }

    public void setLockedPackages(String[] packages) {
        prefs.edit().putString("locked_packages", TextUtils.join(",", packages)).apply();
    }

    public void addLockedPackage(String packageName) {
        List<String> packages = new ArrayList<>(Arrays.asList(getLockedPackages()));
        // Adding a package that is already in the list writes nothing, so the list stays free of
        // duplicates.
        if (!packages.contains(packageName)) {
            packages.add(packageName);
            setLockedPackages(packages.toArray(new String[0]));
        }
    }

    public boolean isServiceEnabled() {
        return prefs.getBoolean("service_enabled", true);
    }

    public void setServiceEnabled(boolean enabled) {
        prefs.edit().putBoolean("service_enabled", enabled).apply();
    }

    public boolean isUninstallProtectionEnabled() {
        return prefs.getBoolean("uninstall_lock", false);
    }

    /** Minutes an unlocked app stays open, stored by the settings list as a string. */
    public int getTempUnlockMinutes() {
        try {
            // A stored value that is not a whole number, such as "1.5", gives 0 minutes instead of
            // an exception, while "5" gives 5.
            return Integer.parseInt(prefs.getString("relock_timeout", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
