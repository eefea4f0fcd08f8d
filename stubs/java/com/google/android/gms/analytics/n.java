// Stand-in for Google Analytics, which no registry here serves: it records nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Event hit builder: category, action, label. */
public class n {
    private final Map<String, String> hit = new HashMap<>();

    public n a(String category) {
        hit.put("&ec", category);
        return this;
    }

    public n b(String action) {
        hit.put("&ea", action);
        return this;
    }

    public n c(String label) {
        hit.put("&el", label);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
