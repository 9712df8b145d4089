/*
 * Declares the contract for the home screen's view model. The loader methods getHomePage, getAd
 * and getLatestAddedListings return nothing; their results are read from the LiveData properties,
 * each wrapped in a StatefulResource. The saved manufacturer and model are written through the two
 * save methods and read back as nullable properties.
 */
package com.tallenix.tradesites.ui.home

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.LatestAddedListingsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.tradesitescategories.models.TradeSitesCategory

interface HomeFragmentViewModel {
    /**
     * A settable function that maps a resource ID to a string, so an implementation can resolve
     * text through whatever lookup is assigned to it.
     */
    var getResString: (Int) -> String
    var tradeSiteHomePageModel: LiveData<StatefulResource<TradeSiteHomePageModel>>
    var homepageMiddleAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>
    var topPopUpAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>
    var latestAddedListingsModel: LiveData<StatefulResource<LatestAddedListingsModel>>

    /**
     * A mutable list, so categories can be added to it after the home page model loads.
     */
    val additionalCategories: MutableList<TradeSitesCategory>
    val savedManufacturer: WebListingElasticSearchFacetedSearchProperty?
    val savedModel: WebListingElasticSearchFacetedSearchProperty?
    val salvagedFacets: List<WebListingElasticSearchCriterion>

    fun getHomePage()
    fun getAd(doubleClickAdGroup: DoubleClickAdGroup)
    fun getLatestAddedListings()
    /**
     * Unlike the loaders, this returns its categories directly for the given section title instead
     * of publishing them through LiveData.
     */
    fun getAccordionCategories(sectionTitle: String): List<TradeSitesCategory>
    fun saveSelectedModel(models: WebListingElasticSearchFacetedSearchProperty?)
    /**
     * Accepts null, which leaves savedManufacturer null.
     */
    fun saveSelectedManufacturer(manufacturer: WebListingElasticSearchFacetedSearchProperty?)
}
