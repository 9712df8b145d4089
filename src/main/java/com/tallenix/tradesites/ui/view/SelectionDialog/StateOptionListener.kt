package com.tallenix.tradesites.ui.view.SelectionDialog

import com.tallenix.tradesites.data.model.api.tallenix.framework.State

/**
 * Receives the State picked in a selection dialog, or its clearing.
 */
interface StateOptionListener : SelectionListener {

    fun setState(value: State)

    fun clearStateValue()
}
