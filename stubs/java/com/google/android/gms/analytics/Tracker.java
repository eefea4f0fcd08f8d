// Stand-in for Google Analytics, which no registry here serves: it records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    /** Sets the screen name. */
    public void a(String screenName) {
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
    }

    public void send(Map<String, String> hit) {
    }
}
