/*
 * Declares the callback that receives the currency picked in the selection dialog.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency

interface CurrencySelectionListener: SelectionListener {
    fun setCurrency(currency: Currency)
}
