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

    Tracker(String name) {
        this.name = name;
    }

    /**
     * a, b and c switch the tracker's automatic reports; this stand-in makes none, so they do nothing.
     */
    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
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
