/*
 * Keeps a running vertical scroll total for a RecyclerView and calls the optional top-banner
 * callback while that total exceeds 100. It then forwards every event to customAction.
 */
package com.tallenix.tradesites.data.model.app

import androidx.recyclerview.widget.RecyclerView

class TopBannerAdOnScrollListener(
    private val topBannerAd: (() -> Unit)?
) : RecyclerView.OnScrollListener() {
    private var overallYScroll = 0
    var customAction: ((recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit)? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Sums the dy deltas since attachment, so scrolling down 60 and then 50 gives 110 and
        // fires; scrolling back up lowers the total.
        overallYScroll += dy

        if (overallYScroll > 100) {
            topBannerAd?.invoke()
        }

        customAction?.invoke(recyclerView, dx, dy)
    }
}
