/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (README "Stand-ins").
 * Only the members the app calls; no ad is ever served.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
