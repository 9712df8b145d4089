/*
 * Declares what the parts list screen's view model exposes: observable page results wrapped in
 * StatefulResource, the current filter criteria and search type, paging state in hasMoreData and
 * page, a currency code and a string lookup function, plus calls to request the first or next page
 * or set an already filtered page.
 */
package com.tallenix.tradesites.ui.parts.list

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.ui.base.StatefulResource

interface PartsListFragmentViewModel {
    var parts: LiveData<StatefulResource<TradeSitePartsPageModel>>
    var currentFilter: List<WebListingElasticSearchCriterion>
    var searchType: TradeSiteFacetedOptionPartsContext.SearchType
    var hasMoreData: Boolean
    var page: Int
    var currencyCode: String
    var getResString: (Int) -> String
    fun requestFirstPage()
    fun requestNextPage()
    fun setFilteredListPage(tradeSiteListPageModel: TradeSitePartsPageModel)
}
