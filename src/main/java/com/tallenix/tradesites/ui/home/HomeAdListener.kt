/*
 * Handles load events for a home screen ad view. Once an ad loads, it resizes the view according
 * to the ad unit's group, and when loading fails it logs the error message. Ad groups other than
 * the two matched here keep whatever sizes the view already has.
 */
package com.tallenix.tradesites.ui.home

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

class HomeAdListener(
    private val adView: AdManagerAdView,
    private val context: Context,
    private val doubleClickAdUnit: DoubleClickAdUnit,
) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        when (doubleClickAdUnit.adGroupID) {
            DoubleClickAdGroup.Homepage_Middle.adGroupId -> {
                val displayMetrics = context.resources.displayMetrics
                // Converts the screen width from pixels to density-independent units. For example,
                // 1080 px at density 2.625 gives 411.
                val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                adView.setAdSizes(
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
                )
            }
            DoubleClickAdGroup.Top_PopUp.adGroupId -> {
                // Spans the full width with a fixed height of 180.
                adView.setAdSizes(
                    AdSize(AdSize.FULL_WIDTH, 180)
                )
            }
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        // Code to be executed when an ad request fails.
        Log.e("Banner Ad Msg", "Error - " + adError.message)
    }
}
