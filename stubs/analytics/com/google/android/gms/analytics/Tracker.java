/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics.java): send logs each hit under the
 * tag "Analytics" instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    String name;
    String screenName = null;
    boolean flagA, flagB, flagC;

    Tracker(String name) {
        this.name = name;
    }

    public void a(boolean value) {
        flagA = value;
    }

    public void b(boolean value) {
        flagB = value;
    }

    public void c(boolean value) {
        flagC = value;
    }

    /**
     * The screen name sent with the following hits; null sends none.
     */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(hit);
        if (screenName != null)
            sent.put("screen", screenName);
        Log.i("Analytics", name + " " + sent);
    }

}
