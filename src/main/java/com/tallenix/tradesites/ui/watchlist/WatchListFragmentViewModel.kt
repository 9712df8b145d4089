/*
 * Defines the watchlist screen's view model. `requestFirstPage` and `requestNextPage` load
 * listings into `listings`, with `page` and `hasMoreData` recording how far paging has reached.
 * `removeFromWatchList` reports its result through `removeResponse`. `getResString` is supplied by
 * the caller to turn resource ids into text.
 */
package com.tallenix.tradesites.ui.watchlist

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListPageModel
import com.tallenix.tradesites.ui.base.StatefulResource

interface WatchListFragmentViewModel {
    var getResString: (resId: Int) -> String
    val listings: LiveData<StatefulResource<TradeSiteWatchListPageModel>>
    fun requestFirstPage()
    fun requestNextPage()
    fun removeFromWatchList(listingId: Long)
    fun listingRemoved(listingId: Long)
    var page : Int
    var hasMoreData : Boolean
    var removeResponse: LiveData<StatefulResource<ModelBase>>
    fun updateWatchlistComment(listingId: Long, comment: String)
    fun logPhoneClick(listingId: Long, phoneNumber: String, phoneType: String)
}
