// Stand-in for AppsFlyer, which no registry here serves: it tracks nothing.
package com.appsflyer;

import android.content.Context;

/**
 * The key is dropped here, unlike AppsFlyer, which keeps it for later tracking calls.
 */
public class AppsFlyerLib {
    public static void setAppsFlyerKey(String devKey) {
    }

    /** Reports the app's launch. */
    public static void sendTracking(Context context) {
    }
}
