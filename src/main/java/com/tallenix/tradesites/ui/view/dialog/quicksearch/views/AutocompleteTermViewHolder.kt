/*
 * Binds one autocomplete term to a list row: it shows the label, bolds top-level terms, indents
 * the row by the term's level and forwards taps to the delegate.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch.views

import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTerm

class AutocompleteTermViewHolder(itemView: View,
                                 private val autocompleteTermDelegate: AutocompleteTermDelegate): RecyclerView.ViewHolder(itemView) {

    fun bind(tradeSiteAutocompleteTerm: TradeSiteAutocompleteTerm) {
        itemView.findViewById<TextView>(R.id.text_view_value).text = tradeSiteAutocompleteTerm.label
        setStyle(itemView.findViewById<TextView>(R.id.text_view_value), tradeSiteAutocompleteTerm.indent == 0)

        setStyle(itemView.findViewById<RelativeLayout>(R.id.item_wrapper), tradeSiteAutocompleteTerm.indent)

        // Each bind replaces the click listener, so a recycled row reports only its latest term.
        itemView.findViewById<RelativeLayout>(R.id.item_wrapper).setOnClickListener {
            autocompleteTermDelegate.optionSelected(tradeSiteAutocompleteTerm)
        }
    }

    private fun setStyle(relativeLayout: RelativeLayout, indentFactor: Int) {
        // Indent 2 gives 120 px left padding; indent 0 or a negative value falls back to 20 px,
        // and top, right and bottom padding stay unchanged.
        val modifiedPaddingStart = if (indentFactor > 0) (indentFactor * 60) else 20
        relativeLayout.setPadding(modifiedPaddingStart,
            relativeLayout.paddingTop,
            relativeLayout.paddingRight,
            relativeLayout.paddingBottom)
    }

    private fun setStyle(textView: TextView, setBold: Boolean) {
        // A null typeface makes the view use the default font family in the given style.
        textView.setTypeface(null, if (setBold) Typeface.BOLD else Typeface.NORMAL)
    }
}
