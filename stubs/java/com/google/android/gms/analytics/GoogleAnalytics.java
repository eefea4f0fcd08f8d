// Stand-in for Google Analytics, which no registry here serves: it records nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignores the resource id; Google Analytics reads the tracker's settings from that XML.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** Dry run on or off; nothing is sent either way. */
    public void setDryRun(boolean dryRun) {
    }
}
