// Stand-in for Google Analytics (play-services-analytics, not served): com.google.android.gms.analytics.Tracker.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs every hit, with the current screen name, to logcat; sends nothing.
 */
public class Tracker {
    private static final String TAG = "AnalyticsStandIn";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.i(TAG, trackingId + " " + hit);
    }
}
