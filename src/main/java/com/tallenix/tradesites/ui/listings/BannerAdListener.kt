/*
 * Ad listener for a banner view: once an ad loads, it resizes the view to an anchored adaptive
 * banner as wide as the screen, and it logs the message when loading fails.
 */
package com.tallenix.tradesites.ui.listings

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView

internal class BannerAdListener(
    private val adView: AdManagerAdView,
    private val context: Context
) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        val displayMetrics = context.resources.displayMetrics
        // Converts screen pixels to dp, the unit the adaptive size takes; for example, 1080 px at
        // density 2.625 gives 411.
        val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        adView.setAdSizes(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth))
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        Log.e("Banner Ad Msg", "Error - ${adError.message}")
    }
}
