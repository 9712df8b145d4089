/*
 * Base row holder that can hide the soft keyboard: hideKeyboard clears the view's focus, then asks
 * InputMethodManager to hide the window's keyboard; with a null context only focus is cleared.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.base

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.RecyclerView

open class BaseFacetedOptionViewHolder (itemView: View, val context: Context? = null) : RecyclerView.ViewHolder(itemView) {
    fun hideKeyboard(view: View) {
        view.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
