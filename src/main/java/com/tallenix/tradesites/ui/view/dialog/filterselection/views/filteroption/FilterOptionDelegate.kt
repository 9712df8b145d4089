/*
 * Callbacks a filter option row uses for taps and display mode.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection.views.filteroption

interface FilterOptionDelegate {
    fun selected()

    fun isGrossVehicleWeightRating(): Boolean

    fun searchingParts(): Boolean
}
