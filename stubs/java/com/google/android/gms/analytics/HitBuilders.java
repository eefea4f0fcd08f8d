// Stand-in for Google Analytics, which no registry here serves: it records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final n event = new n();

        public EventBuilder setCategory(String category) {
            event.a(category);
            return this;
        }

        public EventBuilder setAction(String action) {
            event.b(action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            event.c(label);
            return this;
        }

        public Map<String, String> build() {
            return event.a();
        }
    }
}
