// Stand-in for Google Analytics' Tracker (can't be had here): writes each hit to the log under tag "GAv4".
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("Hit tid=").append(trackingId).append(" cd=").append(screenName);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(" &").append(e.getKey()).append('=').append(e.getValue());
        }
        Log.i("GAv4", sb.toString());
    }
}
