/*
 * Splits a fixed horizontal spacing among grid columns so that every gap between neighbours equals
 * spacing. With includeEdge, the outer edges also get the full spacing. A single-column grid gets
 * no offsets.
 */
package com.tallenix.tradesites.ui.view.layoutmanager

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, position: Int,
        parent: RecyclerView
    ) {
        if (spanCount > 1) {
            val column = position % spanCount // item column
            // Example with spanCount 3 and spacing 30: with edges, the columns get left/right
            // offsets of 30/10, 20/20 and 10/30; without edges, 0/20, 10/10 and 20/0. In both
            // cases each adjacent pair sums to 30.
            if (includeEdge) {
                outRect.left =
                    spacing - column * spacing / spanCount
                outRect.right =
                    (column + 1) * spacing / spanCount
            } else {
                outRect.left =
                    column * spacing / spanCount
                outRect.right =
                    spacing - (column + 1) * spacing / spanCount
            }
        }
    }
}
