/*
 * Declares the callback through which a filter-selection view model hands back a faceted-option
 * detail result.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionDetailPageModel
import com.tallenix.tradesites.ui.base.StatefulResource

/**
* Observer for the View Model
*/
interface FilterSelectionObserver {
    fun complete(details: StatefulResource<TradeSiteFacetedOptionDetailPageModel>)
}
