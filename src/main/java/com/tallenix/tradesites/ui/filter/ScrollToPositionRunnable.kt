/*
 * Scrolls the filter's nested scroll view to a stored vertical offset, issuing a zero-velocity
 * fling first, then a smooth scroll to the truncated integer position.
 */
package com.tallenix.tradesites.ui.filter

import androidx.core.widget.NestedScrollView
import com.tallenix.tradesites.R

class ScrollToPositionRunnable (
    private val nestedScrollViewPosition: Float,
    private val fragment: FilterFragment
) : Runnable {

    override fun run() {
        fragment.requireView().findViewById<NestedScrollView>(R.id.filter_nested_scroll_view).fling(0)
        fragment.requireView().findViewById<NestedScrollView>(R.id.filter_nested_scroll_view)
            .smoothScrollTo(0, nestedScrollViewPosition.toInt())
    }
}
