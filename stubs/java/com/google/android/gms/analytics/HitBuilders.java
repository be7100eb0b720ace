// Stand-in for Google Analytics' HitBuilders (can't be had here): builds a screen-view hit as a parameter map.
package com.google.android.gms.analytics;

import android.net.Uri;
import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        private final Map<String, String> params = new LinkedHashMap<>();

        public ScreenViewBuilder() {
            params.put("t", "screenview");
        }

        /** Copies utm_source, utm_medium and utm_campaign into cs, cm and cn. */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                putIfPresent("cs", uri.getQueryParameter("utm_source"));
                putIfPresent("cm", uri.getQueryParameter("utm_medium"));
                putIfPresent("cn", uri.getQueryParameter("utm_campaign"));
            }
            return this;
        }

        public ScreenViewBuilder setNewSession() {
            params.put("sc", "start");
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }

        private void putIfPresent(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
        }
    }
}
