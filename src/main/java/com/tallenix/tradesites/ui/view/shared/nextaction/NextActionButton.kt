/*
 * Builds a full-width bold text button from a NextActionViewModel, styled and spaced in code
 * instead of from a layout. It starts GONE, so the caller must make it visible. Each click calls
 * appliedFilters at that moment and passes the fresh list to the view model's onClick.
 */
package com.tallenix.tradesites.ui.view.shared.nextaction

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.tallenix.tradesites.R

class NextActionButton<A>(
    context: Context,
    nextActionViewModel: NextActionViewModel<A>,
    appliedFilters: () -> List<A>
) : AppCompatTextView(context) {
    /**
     * Dip values are converted to pixels using the display density, then truncated by toInt. For
     * example, 14dp at density 2.0 gives 28px.
     */
    private val paddingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        14f,
        context.resources.displayMetrics
    ).toInt()

    private val horizontalMarginPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        10f,
        context.resources.displayMetrics
    ).toInt()
    private val verticalMarginPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        6f,
        context.resources.displayMetrics
    ).toInt()

    init {
        // Property initialisers run before this block because they are declared above it, so the
        // margin pixel values are ready when layoutParams() is called.
        layoutParams = layoutParams()
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        textSize = 14f
        setTextColor(context.getColor(R.color.pubTextColor))
        setTypeface(null, Typeface.BOLD)
        gravity = Gravity.CENTER
        visibility = GONE
        background = ContextCompat.getDrawable(context, R.drawable.apply_filters_button)

        setOnClickListener {
            nextActionViewModel.onClick.invoke(appliedFilters())
        }

        text = nextActionViewModel.title
    }

    private fun layoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.setMargins(
                horizontalMarginPx,
                verticalMarginPx,
                horizontalMarginPx,
                verticalMarginPx
            )
        }
    }
}
