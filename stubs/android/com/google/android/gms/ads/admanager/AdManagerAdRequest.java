/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (README "Stand-ins").
 * Only the members the app calls; no ad is ever served.
 */
package com.google.android.gms.ads.admanager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdManagerAdRequest {
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) {
        this.customTargeting = Collections.unmodifiableMap(customTargeting);
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() { return new AdManagerAdRequest(new LinkedHashMap<>(customTargeting)); }
    }
}
