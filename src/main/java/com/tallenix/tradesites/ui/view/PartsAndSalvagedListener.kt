package com.tallenix.tradesites.ui.view

/**
 * Lets the home parts row open the salvaged manufacturer and model pickers and show what was
 * picked.
 */
interface PartsAndSalvagedListener {
    fun showManufacturerOptions()
    fun showModelOptions()
    fun searchedManufacturer(): String
    fun searchedModel(): String
}
