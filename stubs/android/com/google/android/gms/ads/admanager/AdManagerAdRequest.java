/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (README "Stand-ins").
 * Only the members the app calls; no ad is ever served.
 */
package com.google.android.gms.ads.admanager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdManagerAdRequest {
    private final Map<String, List<String>> customTargeting;

    private AdManagerAdRequest(Map<String, List<String>> customTargeting) {
        this.customTargeting = Collections.unmodifiableMap(customTargeting);
    }

    public static final class Builder {
        private final Map<String, List<String>> customTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, values);
            return this;
        }

        public AdManagerAdRequest build() { return new AdManagerAdRequest(new LinkedHashMap<>(customTargeting)); }
    }
}
