/*
 * Fetches the data behind each trade-site screen from the mobile API and returns it wrapped in a
 * Resource, with one suspending method per endpoint. Every method takes the same path: it builds a
 * new anonymous DataFetchHelper.NetworkOnly, whose getDataFromNetwork calls one MobileAPI endpoint
 * with the caller's context and whose convertApiResponseToData casts the Retrofit response body to
 * the expected model. The method then suspends on fetchDataIOAsync until the helper yields the
 * Resource. Each helper object lives only for the call that created it, so this class keeps no
 * state between calls. Watchlist changes come back as a plain ModelBase, while searches and
 * lookups return their own page or detail models.
 */
package com.tallenix.tradesites.data.api.repository

import android.content.SharedPreferences

import com.tallenix.tradesites.data.api.mobile.MobileAPI
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.api.repository.helpers.DataFetchHelper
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

import javax.inject.Inject

import retrofit2.Response

class TradeSiteRepositoryImpl @Inject constructor(private val mobileAPI: MobileAPI, private val sharedPreferences: SharedPreferences) :
    TradeSiteRepository {
    /**
     * The helper's type argument, TradeSiteHomePageModel, fixes the type that the returned
     * Resource carries. Every method in this class passes the same tag string to its helper.
     */
    override suspend fun home(context: TradeSiteHomeContext): Resource<TradeSiteHomePageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteHomePageModel>("TradeSiteRepository") {
            // Response<*> hides the body's declared type, so the body has to be cast back here. A
            // null body, which Retrofit returns for a non-2xx response, makes this cast throw
            // instead of producing null, and so does a body of another class.
            override suspend fun convertApiResponseToData(response: Response<*>): TradeSiteHomePageModel {
                return response.body() as TradeSiteHomePageModel
            }

            // The context is captured from the enclosing call, so each request uses exactly what
            // this caller passed and not a stored value.
            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_Home(context)
            }
        }

        // fetchDataIOAsync starts the fetch, and await suspends this coroutine until it finishes,
        // so the caller gets the finished Resource and not a pending job.
        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Takes the same TradeSiteHomeContext as home but calls a different endpoint and yields a
     * LatestAddedListingsModel, so one home context can drive both requests.
     */
    override suspend fun latestAddedListings(context: TradeSiteHomeContext): Resource<LatestAddedListingsModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<LatestAddedListingsModel>("TradeSiteRepository") {
            // Same cast rule as in home: a null or differently typed body throws here.
            override suspend fun convertApiResponseToData(response: Response<*>): LatestAddedListingsModel {
                return response.body() as LatestAddedListingsModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_LatestAddedListings(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Looks up a single listing by the given TradeSiteDetailsContext. The result type is
     * DetailsModel, which is separate from PartsDetailsModel, the type partsDetails returns.
     */
    override suspend fun details(context: TradeSiteDetailsContext): Resource<DetailsModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<DetailsModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): DetailsModel {
                return response.body() as DetailsModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_Details(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * The TradeSiteListContext is forwarded unchanged, so any paging or filter values it holds
     * reach the endpoint exactly as the caller set them.
     */
    override suspend fun listSearch(context: TradeSiteListContext): Resource<TradeSiteListPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteListPageModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): TradeSiteListPageModel {
                return response.body() as TradeSiteListPageModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_ListSearch(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * watchListSearch, watchListAdd and watchListRemove all take a TradeSiteWatchListContext; only
     * the endpoint each one calls differs.
     */
    override suspend fun watchListSearch(context: TradeSiteWatchListContext): Resource<TradeSiteWatchListPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteWatchListPageModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): TradeSiteWatchListPageModel {
                return response.body() as TradeSiteWatchListPageModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_WatchListSearch(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * The body is cast to ModelBase itself rather than to a page model, so callers of add get only
     * what that base type carries and must fetch the list again to see the change.
     */
    override suspend fun watchListAdd(context: TradeSiteWatchListContext): Resource<ModelBase> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<ModelBase>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): ModelBase {
                return response.body() as ModelBase
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                // Goes to the add endpoint; the same context object sent to watchListRemove would
                // go to the remove endpoint instead.
                return mobileAPI.tradesites_WatchListAdd(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Like add, this yields only a ModelBase, so nothing in the result here reflects the updated
     * watchlist contents.
     */
    override suspend fun watchListRemove(context: TradeSiteWatchListContext): Resource<ModelBase> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<ModelBase>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): ModelBase {
                return response.body() as ModelBase
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_WatchListRemove(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Unlike the other watchlist calls, this one takes its own
     * TradeSiteUpdateWatchlistCommentsContext. It still returns only a ModelBase.
     */
    override suspend fun watchlistUpdateComment(context: TradeSiteUpdateWatchlistCommentsContext): Resource<ModelBase> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<ModelBase>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): ModelBase {
                return response.body() as ModelBase
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_WatchListUpdateComment(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Parts have their own list and detail methods. They mirror listSearch and details but use
     * parts-specific contexts, endpoints and models.
     */
    override suspend fun partsList(context: TradeSitePartsContext): Resource<TradeSitePartsPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSitePartsPageModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): TradeSitePartsPageModel {
                return response.body() as TradeSitePartsPageModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_PartsList(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * The result is PartsDetailsModel, which is distinct from the DetailsModel that details
     * returns for listings.
     */
    override suspend fun partsDetails(context: TradeSitePartsDetailsContext): Resource<PartsDetailsModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<PartsDetailsModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): PartsDetailsModel {
                return response.body() as PartsDetailsModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_PartsDetails(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Forwards the TradeSiteDrillDownSearchContext as is and casts the reply to
     * DrillDownSearchModel, following the same helper pattern as the other methods.
     */
    override suspend fun getDrillDownSearch(context: TradeSiteDrillDownSearchContext): Resource<DrillDownSearchModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<DrillDownSearchModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): DrillDownSearchModel {
                return response.body() as DrillDownSearchModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_DrillDownSearch(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * The listings and parts faceted-option list calls both produce
     * TradeSiteFacetedOptionListPageModel; only the context type and the endpoint differ. Either
     * result can therefore feed code written against that one model.
     */
    override suspend fun facetedOptionListingsGetList(context: TradeSiteFacetedOptionListingsContext): Resource<TradeSiteFacetedOptionListPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteFacetedOptionListPageModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): TradeSiteFacetedOptionListPageModel {
                return response.body() as TradeSiteFacetedOptionListPageModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                // Calls the listings variant. facetedOptionPartsGetList calls the parts endpoint
                // for the same result type.
                return mobileAPI.tradesites_FacetedOption_Listings_GetList(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * This is the single-option counterpart of facetedOptionListingsGetList. Its result type,
     * TradeSiteFacetedOptionDetailPageModel, is shared with facetedOptionPartsGetOne.
     */
    override suspend fun facetedOptionListingsGetOne(context: TradeSiteFacetedOptionDetailListingsContext): Resource<TradeSiteFacetedOptionDetailPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteFacetedOptionDetailPageModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): TradeSiteFacetedOptionDetailPageModel {
                return response.body() as TradeSiteFacetedOptionDetailPageModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_FacetedOption_Listings_GetOne(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Uses a TradeSiteFacetedOptionPartsContext and not the listings context, so the compiler
     * keeps the two faceted-option calls from being given each other's input.
     */
    override suspend fun facetedOptionPartsGetList(context: TradeSiteFacetedOptionPartsContext): Resource<TradeSiteFacetedOptionListPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteFacetedOptionListPageModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): TradeSiteFacetedOptionListPageModel {
                return response.body() as TradeSiteFacetedOptionListPageModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_FacetedOption_Parts_GetList(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Takes TradeSiteFacetedOptionDetailPartsContext and casts to the same detail page model as
     * the listings GetOne call.
     */
    override suspend fun facetedOptionPartsGetOne(context: TradeSiteFacetedOptionDetailPartsContext): Resource<TradeSiteFacetedOptionDetailPageModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<TradeSiteFacetedOptionDetailPageModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): TradeSiteFacetedOptionDetailPageModel {
                return response.body() as TradeSiteFacetedOptionDetailPageModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_FacetedOption_Parts_GetOne(context)
            }
        }

        return dataFetchHelper.fetchDataIOAsync().await()
    }

    /**
     * Nothing in this method caches or merges requests, so two calls with equal contexts each
     * reach the autocomplete endpoint and each get a separate Resource.
     */
    override suspend fun quickSearchAutocomplete(context: TradeSiteAutocompleteContext): Resource<QuickSearchAutocompleteResponseModel> {
        val dataFetchHelper = object : DataFetchHelper.NetworkOnly<QuickSearchAutocompleteResponseModel>("TradeSiteRepository") {
            override suspend fun convertApiResponseToData(response: Response<*>): QuickSearchAutocompleteResponseModel {
                return response.body() as QuickSearchAutocompleteResponseModel
            }

            override suspend fun getDataFromNetwork(): Response<*> {
                return mobileAPI.tradesites_QuickSearchAutocomplete(context)
            }
        }

        // As in every method above, the helper built in this call is not reused afterwards.
        return dataFetchHelper.fetchDataIOAsync().await()
    }
}
