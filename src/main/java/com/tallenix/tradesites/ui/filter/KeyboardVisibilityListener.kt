package com.tallenix.tradesites.ui.filter

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class KeyboardVisibilityListener (
    private val layout: ConstraintLayout,
    private val fragment: FilterFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Runs on every layout pass, so the same keyboard state may be reported repeatedly.
     */
    override fun onGlobalLayout() {
        val r: Rect = Rect()
        //r will be populated with the coordinates of your view that area still visible.
        layout.getWindowVisibleDisplayFrame(r)
        val visibleHeight: Int = r.height()
        // The keyboard counts as open when at most 70% of the root view is still visible
        fragment.setKeyboardOpen(visibleHeight <= layout.rootView.height * .7)
    }
}
