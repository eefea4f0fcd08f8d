// Stand-in for Google Analytics, which no registry here serves: it records nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Screen view hit builder. */
public class q {
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
