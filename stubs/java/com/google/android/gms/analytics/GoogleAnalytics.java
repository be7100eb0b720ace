// Stand-in for Google Analytics (play-services-analytics, can't be had here): makes trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleAnalytics(app != null ? app : context);
        }
        return instance;
    }

    /** Reads ga_trackingId from the given XML resource (a <resources> file of <string> elements). */
    public Tracker newTracker(int configResId) {
        // Only ga_trackingId is read. Settings such as ga_autoActivityTracking or
        // ga_sessionTimeout are ignored in this stub, unlike the real library, which applies them.
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT && trackingId == null) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                }
                event = parser.next();
            }
        } catch (Exception e) {
            android.util.Log.w("GAv4", "Could not read tracker config", e);
        }
        return new Tracker(trackingId);
    }
}
