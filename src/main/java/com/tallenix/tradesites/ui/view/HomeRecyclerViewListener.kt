/*
 * Callbacks a home screen list uses to report selections, searches and navigation to its host. The
 * implementer decides what each one does.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext

interface HomeRecyclerViewListener {
    fun onHomeAccordionCategorySelected(sectionTitle: String)
    fun onCategorySelected(
        baseCategoryID: Int,
        categoryID: Int,
        sectionID: Int,
        sectionTitle: String
    )
    /**
     * Besides the ids, this callback passes a destination URL and a navigateToUrl flag, and the
     * implementer decides how to act on them.
     */
    fun onAdditionalCategorySelected(
        baseCategoryID: Int,
        categoryID: Int,
        destinationUrl: String,
        navigateToUrl: Boolean
    )
    fun onComponentSelected(baseCategoryID: Int, categoryID: Int, isPrimaryComponent: Boolean)
    fun onPopularBrandSelected(brandName: String)
    fun onLatestAddedSelected(
        listingId: Long,
        displayGroup: String,
        listingHeader: ListingHeader?
    )
    fun searchParts(partNumber: String, searchType: TradeSiteFacetedOptionPartsContext.SearchType)
    fun navigateToDestinationURL(destinationUrl: String)
    fun hideKeyboard()
    fun searchSalvaged()
}
