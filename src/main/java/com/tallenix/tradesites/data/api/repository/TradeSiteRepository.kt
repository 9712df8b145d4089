/*
 * Declares the trade-site data contract for home pages, searches, listing and parts details,
 * faceted option pages and the watch list. Each method is a suspend call, so it must run inside a
 * coroutine. Each one takes a single context object and returns its model wrapped in a Resource.
 * Several methods share input or output types, so one context or page model type serves more than
 * one call.
 */
package com.tallenix.tradesites.data.api.repository

import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.LatestAddedListingsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.QuickSearchAutocompleteResponseModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionDetailListingsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionDetailPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionDetailPartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionListingsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsDetailsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteUpdateWatchlistCommentsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteWatchListPageModel

interface TradeSiteRepository {
    /**
     * Shares TradeSiteHomeContext with home, so the same context type fills both the full home
     * page and this latest-added list.
     */
    suspend fun latestAddedListings(
        context: TradeSiteHomeContext
    ): Resource<LatestAddedListingsModel>

    suspend fun home(
        context: TradeSiteHomeContext
    ): Resource<TradeSiteHomePageModel>

    suspend fun quickSearchAutocomplete(
        context: TradeSiteAutocompleteContext
    ): Resource<QuickSearchAutocompleteResponseModel>

    /**
     * listSearch and getDrillDownSearch take separate context types and return separate models,
     * TradeSiteListPageModel and DrillDownSearchModel.
     */
    suspend fun listSearch(
        context: TradeSiteListContext
    ): Resource<TradeSiteListPageModel>

    /**
     * details returns DetailsModel, not a TradeSite page model, unlike the list-style calls around
     * it.
     */
    suspend fun details(
        context: TradeSiteDetailsContext
    ): Resource<DetailsModel>

    suspend fun getDrillDownSearch(
        context: TradeSiteDrillDownSearchContext
    ): Resource<DrillDownSearchModel>

    /**
     * Listings and parts each have a GetOne that returns TradeSiteFacetedOptionDetailPageModel and
     * a GetList that returns TradeSiteFacetedOptionListPageModel; only the context type tells the
     * two sources apart.
     */
    suspend fun facetedOptionListingsGetOne(
        context: TradeSiteFacetedOptionDetailListingsContext
    ): Resource<TradeSiteFacetedOptionDetailPageModel>

    suspend fun facetedOptionListingsGetList(
        context: TradeSiteFacetedOptionListingsContext
    ): Resource<TradeSiteFacetedOptionListPageModel>

    suspend fun facetedOptionPartsGetOne(
        context: TradeSiteFacetedOptionDetailPartsContext
    ): Resource<TradeSiteFacetedOptionDetailPageModel>

    suspend fun facetedOptionPartsGetList(
        context: TradeSiteFacetedOptionPartsContext
    ): Resource<TradeSiteFacetedOptionListPageModel>

    /**
     * Add, remove and search all take TradeSiteWatchListContext; add and remove yield only
     * ModelBase, while search yields the page model.
     */
    suspend fun watchListAdd(
        context: TradeSiteWatchListContext
    ): Resource<ModelBase>

    suspend fun watchListRemove(
        context: TradeSiteWatchListContext
    ): Resource<ModelBase>

    suspend fun watchListSearch(
        context: TradeSiteWatchListContext
    ): Resource<TradeSiteWatchListPageModel>

    /**
     * Comment edits use their own context type and, like add and remove, return only ModelBase.
     */
    suspend fun watchlistUpdateComment(
        context: TradeSiteUpdateWatchlistCommentsContext
    ): Resource<ModelBase>

    /**
     * Parts have a details call and a list call, parallel to details and listSearch, each with its
     * own context type.
     */
    suspend fun partsDetails(
        context: TradeSitePartsDetailsContext
    ): Resource<PartsDetailsModel>

    suspend fun partsList(
        context: TradeSitePartsContext
    ): Resource<TradeSitePartsPageModel>
}
