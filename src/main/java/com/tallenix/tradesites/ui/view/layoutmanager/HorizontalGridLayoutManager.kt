/*
 * A GridLayoutManager that sets each item's size along the scroll axis to the visible length
 * divided by columnsPerPage, so a fixed and possibly fractional number of columns shows at once.
 * Both layout-param factories pass their result through setProperItemSize. checkLayoutParams
 * rejects params whose width differs from the computed size, so RecyclerView regenerates them.
 */
package com.tallenix.tradesites.ui.view.layoutmanager

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalGridLayoutManager : GridLayoutManager {

    private val columnsPerPage: Double

    /**
     * itemsPerRow is passed to the grid as its span count.
     */
    constructor(context: Context, itemsPerRow: Int, orientation: Int, reverseLayout: Boolean, columnsPerPage: Double) : super(
        context,
        itemsPerRow,
        orientation,
        reverseLayout
    ) {
        this.columnsPerPage = columnsPerPage
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        return super.checkLayoutParams(lp) && lp!!.width == getItemSize()
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val lp = super.generateDefaultLayoutParams()
        return setProperItemSize(lp)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        val generatedLp = super.generateLayoutParams(lp)
        return setProperItemSize(generatedLp)
    }

    // Sizes items along the scroll axis so that columnsPerPage of them fill the visible area
    private fun setProperItemSize(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        val itemSize = getItemSize()
        if (orientation == HORIZONTAL) {
            lp.width = itemSize
        } else {
            lp.height = itemSize
        }
        return lp
    }

    private fun getItemSize(): Int {
        val outerSize = if (orientation == HORIZONTAL) width else height
        // Example: a width of 1000 with columnsPerPage 2.5 gives 400, 1000 / 3.0 floors to 333,
        // and a width of 0 gives 0.
        return Math.floor(outerSize.toFloat() / columnsPerPage).toInt()
    }
}
