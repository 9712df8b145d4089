package com.tallenix.tradesites.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewUtil {

    /**
     * Moves the focus to the view and opens the soft keyboard for it.
     */
    fun focusAndShowKeyboard(view: View, context: Context) {
        view.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
