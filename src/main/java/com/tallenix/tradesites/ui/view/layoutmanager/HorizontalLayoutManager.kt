/*
 * A LinearLayoutManager that sizes every item along the scroll axis to the visible length divided
 * by itemsPerPage, so that many items fit on screen, possibly with one shown only in part. Params
 * built by either factory method pass through setProperItemSize. checkLayoutParams makes
 * RecyclerView rebuild params whose width no longer matches, for example after the list's width
 * changes.
 */
package com.tallenix.tradesites.ui.view.layoutmanager

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalLayoutManager : LinearLayoutManager {

    private val itemsPerPage: Double

    constructor(context: Context, orientation: Int, reverseLayout: Boolean, itemsPerPage: Double) : super(
        context,
        orientation,
        reverseLayout
    ) {
        this.itemsPerPage = itemsPerPage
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

    // Sizes items along the scroll axis so that itemsPerPage of them fill the visible area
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
        // Example: a horizontal list 1080 px wide with itemsPerPage 2.5 gives 432 px per item, and
        // flooring keeps the total at or under the visible width.
        return Math.floor(outerSize.toFloat() / itemsPerPage).toInt()
    }
}
