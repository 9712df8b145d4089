/*
 * Gives the user-facing label for each parts search type.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext

fun TradeSiteFacetedOptionPartsContext.SearchType.display(): String {
    return when(this) {
        TradeSiteFacetedOptionPartsContext.SearchType.START -> "Starts With"
        TradeSiteFacetedOptionPartsContext.SearchType.EXACT -> "Exact Match"
    }
}
