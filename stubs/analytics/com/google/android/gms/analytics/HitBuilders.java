/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics.java): a builds an event hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class a {

        Map<String, String> hit = new HashMap<String, String>();

        public a a(String category) {
            hit.put("category", category);
            return this;
        }

        public a b(String action) {
            hit.put("action", action);
            return this;
        }

        public a c(String label) {
            hit.put("label", label);
            return this;
        }

        public a a(long value) {
            hit.put("value", "" + value);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(hit);
        }

    }

}
