// Stand-in for AppsFlyer, which no registry here serves: it tracks nothing.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    /** Sets the developer key. */
    public static void b(String devKey) {
    }

    /** Reports the app's launch. */
    public static void a(Context context) {
    }
}
