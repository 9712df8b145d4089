/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (README "Stand-ins").
 * Only the members the app calls; no ad is ever served.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
