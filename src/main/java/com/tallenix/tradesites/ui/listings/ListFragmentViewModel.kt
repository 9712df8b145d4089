/*
 * Declares the contract for a listings screen's view model. It exposes LiveData streams for a page
 * of listings, for watch-list add and remove results, and for two ad units. It also exposes
 * mutable search state: category, page, facets, sort order and paging flags. The methods request
 * pages, fetch ad units, log phone clicks and change watch-list membership.
 */
package com.tallenix.tradesites.ui.listings

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.listings.error.IErrorHandler
import kotlin.Pair

interface ListFragmentViewModel {

    // Ad Options
    val targetingKeys: List<Pair<String, List<String>>>

    // Live Data
    var listings: LiveData<StatefulResource<TradeSiteListPageModel>>
    /**
     * Each LiveData is wrapped in StatefulResource, so observers receive a state along with the
     * value rather than a bare model.
     */
    var addResponse : LiveData<StatefulResource<ModelBase>>
    var removeResponse : LiveData<StatefulResource<ModelBase>>
    var standardListingsAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>
    var listingsBottomAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>

    var baseCategoryId: Int
    var page: Int
    var facetedItemsList: List<WebListingElasticSearchCriterion>
    var appliedFacetsList: List<AppliedFacet>
    var sortOrder: Int

    /**
     * This is nullable, so a view model can run with no handler attached. Errors reach the handler
     * through onError with a ListingsError value.
     */
    var errorHandler: IErrorHandler?

    var hasMoreData: Boolean
    var searchingAttachment: Boolean
    var isOtherStock: Boolean

    fun requestNextPage()
    fun requestFirstPage()
    fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String)
    fun getAdUnit(doubleClickAdGroup: DoubleClickAdGroup)
    fun resetLiveData()

    fun setFilteredListPage(tradeSiteListPageModel: TradeSiteListPageModel)
    fun updateWatchListStatus(listingId: Long, isOnWatchlist: Boolean)

    fun addToWatchList(listingId: Long)
    fun removeFromWatchList(listingId: Long)


    // Resolves string resource ids to text for the view model
    var getResString: (Int) -> String


}
