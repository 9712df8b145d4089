/*
 * Calls the optional top-banner callback whenever a NestedScrollView reports a vertical offset
 * past 100 pixels.
 */
package com.tallenix.tradesites.data.model.app

import androidx.core.widget.NestedScrollView

class TopBannerAdOnScrollChangeListener(
    private val topBannerAd: (() -> Unit)?
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Checks the absolute offset, not the change, so every scroll event beyond 100 fires
        // again; scrollY 150 invokes it on each change.
        if (scrollY > 100) {
            topBannerAd?.invoke()
        }
    }
}
