/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), with the members that
 * EventTracker calls; Tracker's a, b and c keep the shrunk names of a packed build. It sends
 * nothing anywhere: Tracker.send writes each hit to android.util.Log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    static GoogleAnalytics instance = null;

    Context context;

    GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /**
     * A tracker whose settings are the given xml resource.
     */
    public Tracker newTracker(int configId) {
        // Unlike the library, this reads no tracker settings, only the resource name.
        return new Tracker(context.getResources().getResourceEntryName(configId));
    }

}
