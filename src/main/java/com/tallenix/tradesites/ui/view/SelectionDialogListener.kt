/*
 * Callback that receives the index of the option picked in a selection list.
 */
package com.tallenix.tradesites.ui.view

interface SelectionDialogListener {
    fun getPosition(position: Int)
}
