package com.tallenix.tradesites.ui.view.SelectionDialog

import com.tallenix.tradesites.data.model.api.tallenix.framework.Country

/**
 * Receives the Country picked in a selection dialog, or its clearing.
 */
interface CountryOptionListener : SelectionListener {

    fun setCountry(value: Country)

    fun clearCountryValue()
}
