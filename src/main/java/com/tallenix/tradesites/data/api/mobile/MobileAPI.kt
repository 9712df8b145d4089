/*
 * Declares the Retrofit endpoints the app uses to reach the mobile backend for trade site home
 * pages, listing search and details, faceted browsing, parts, watch lists, login, shared user
 * settings, phone click tracking and autocomplete. Each suspend method maps to exactly one HTTP
 * call. Most methods post a context or request object as the JSON body, and the buyers premium
 * lookup is the one GET with query parameters. Every method attaches fixed MethodRequested and
 * Controller headers, and some also send LogImpressions. Results come back wrapped in Retrofit
 * Response objects, so callers must check the status and the nullable body themselves.
 */
package com.tallenix.tradesites.data.api.mobile

import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.GetEmailSubAndAcknowledgementRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.LatestAddedListingsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.QuickSearchAutocompleteResponseModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TallenixUser
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveUserPrivacyPolicyAgreementAcceptanceRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SaveWeeklyEmailUserSubscriptionRequestModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TrackingClick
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
import com.tallenix.tradesites.data.model.api.tallenix.mobile.UserLoginContext

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation from these annotations. The base URL, and the converter
 * that serializes bodies and parses the model and ModelBase results, come from the Retrofit
 * instance that creates this interface.
 */
interface MobileAPI {
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.Home",
        "Controller: TradeSites"
    )
    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path. A
     * leading slash would drop any path segments the base URL carries.
     */
    @POST("API/TradeSites/Home")
    suspend fun tradesites_Home(
        @Body context: TradeSiteHomeContext
    ): Response<TradeSiteHomePageModel>

    /**
     * This call takes the same TradeSiteHomeContext as the home call, so one context can load the
     * page and later refresh only the latest added listings.
     */
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.Home.LatestAddedListings",
        "Controller: TradeSites"
    )
    @POST("API/TradeSites/Home/LatestAddedListings")
    suspend fun tradesites_LatestAddedListings(
        @Body context: TradeSiteHomeContext
    ): Response<LatestAddedListingsModel>

    /**
     * LogImpressions is sent here with the literal value True. The same header appears on the
     * other search, watch list, buyers premium and tracking calls, and it is absent on the rest.
     */
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.List.Search",
        "LogImpressions: True",
        "Controller: TradeSites"
    )
    /**
     * Because the return type is Response, an HTTP error status does not throw. The caller sees
     * isSuccessful as false and gets a null body. Connection failures still throw from the suspend
     * call.
     */
    @POST("API/TradeSites/List/Search")
    suspend fun tradesites_ListSearch(
        @Body context: TradeSiteListContext
    ): Response<TradeSiteListPageModel>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.Details",
        "LogImpressions: True",
        "Controller: TradeSites"
    )
    @POST("API/TradeSites/Details")
    suspend fun tradesites_Details(
        @Body context: TradeSiteDetailsContext
    ): Response<com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel>

    /**
     * The listings and parts faceted list calls differ only in their context type and path. Both
     * decode into TradeSiteFacetedOptionListPageModel, so one page model serves both lists.
     */
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.FacetedOption.Listings.GetList",
        "Controller: TradeSites"
    )
    @POST("api/TradeSites/FacetedOption/Listings/GetList")
    suspend fun tradesites_FacetedOption_Listings_GetList(
        @Body context: TradeSiteFacetedOptionListingsContext
    ): Response<TradeSiteFacetedOptionListPageModel>

    /**
     * Both GetOne calls, for listings here and for parts below, decode into
     * TradeSiteFacetedOptionDetailPageModel. Only the body type and the path decide which kind of
     * option is fetched.
     */
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.FacetedOption.Listings.GetOne",
        "Controller: TradeSites"
    )
    @POST("api/TradeSites/FacetedOption/Listings/GetOne")
    suspend fun tradesites_FacetedOption_Listings_GetOne(
        @Body context: TradeSiteFacetedOptionDetailListingsContext
    ): Response<TradeSiteFacetedOptionDetailPageModel>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.FacetedOption.Parts.GetList",
        "Controller: TradeSites"
    )
    @POST("api/TradeSites/FacetedOption/Parts/GetList")
    suspend fun tradesites_FacetedOption_Parts_GetList(
        @Body context: TradeSiteFacetedOptionPartsContext
    ): Response<TradeSiteFacetedOptionListPageModel>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.FacetedOption.Parts.GetOne",
        "Controller: TradeSites"
    )
    @POST("api/TradeSites/FacetedOption/Parts/GetOne")
    suspend fun tradesites_FacetedOption_Parts_GetOne(
        @Body context: TradeSiteFacetedOptionDetailPartsContext
    ): Response<TradeSiteFacetedOptionDetailPageModel>

    /**
     * The MethodRequested value uses Parts_List with an underscore, while the URL path uses
     * Parts/List. The header text therefore cannot be derived from the path and has to be kept in
     * step by hand.
     */
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.Parts_List",
        "Controller: TradeSites"
    )
    @POST("API/TradeSites/Parts/List")
    suspend fun tradesites_PartsList(
        @Body context: TradeSitePartsContext
    ): Response<TradeSitePartsPageModel>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.Parts_Details",
        "Controller: TradeSites"
    )
    @POST("API/TradeSites/Parts/Details")
    suspend fun tradesites_PartsDetails(
        @Body context: TradeSitePartsDetailsContext
    ): Response<com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsDetailsModel>

    /**
     * The watch list search shares its TradeSiteWatchListContext with the Add and Remove calls
     * below. The same context type is used for reading, adding and removing.
     */
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.WatchList_Search",
        "LogImpressions: True",
        "Controller: TradeSites"
    )
    @POST("API/TradeSites/WatchList/Search")
    suspend fun tradesites_WatchListSearch(
        @Body context: TradeSiteWatchListContext
    ): Response<TradeSiteWatchListPageModel>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.DrillDown.Search",
        "Controller: TradeSites"
    )
    @POST("API/TradeSites/DrillDown/Search")
    suspend fun tradesites_DrillDownSearch(
        @Body context: TradeSiteDrillDownSearchContext
    ): Response<com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel>

    /**
     * The header names TradeSites.UpdateComment, while the path sits under WatchList. The reply is
     * only a ModelBase, so the caller learns the outcome from it and from the HTTP status, not
     * from refreshed watch list data.
     */
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.UpdateComment",
        "Controller: TradeSites"
    )
    @POST("API/TradeSites/WatchList/UpdateComment")
    suspend fun tradesites_WatchListUpdateComment(
        @Body context: TradeSiteUpdateWatchlistCommentsContext
    ): Response<ModelBase>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.Remove",
        "Controller: TradeSites"
    )
    /**
     * Remove and Add both return a bare ModelBase. A screen that shows the watch list has to run
     * WatchListSearch again to see the changed contents.
     */
    @POST("API/TradeSites/WatchList/Remove")
    suspend fun tradesites_WatchListRemove(
        @Body context: TradeSiteWatchListContext
    ): Response<ModelBase>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.User.Login",
        "Controller: User"
    )
    /**
     * Login posts a UserLoginContext and decodes the reply into a TallenixUser. As with the other
     * calls, a rejected login arrives as an unsuccessful Response rather than an exception.
     */
    @POST("api/User/Login")
    suspend fun user_Login(
        @Body context: UserLoginContext
    ): Response<TallenixUser>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.Add",
        "Controller: TradeSites"
    )
    @POST("API/TradeSites/WatchList/Add")
    suspend fun tradesites_WatchListAdd(
        @Body context: TradeSiteWatchListContext
    ): Response<ModelBase>

    /**
     * This is the only GET in the interface. Both parameters go into the query string in
     * declaration order. For example, currencyCode USD and listingId 1234 produce
     * ?currencyCode=USD&listingId=1234 after the path.
     */
    @Headers(
        "MethodRequested: Tallenix.Mobile.API.Shared.GetBuyersPremiumDisplay",
        "LogImpressions: True",
        "Controller: Shared"
    )
    @GET("API/Shared/GetBuyersPremiumDisplay")
    suspend fun shared_GetBuyersPremiumDisplay(
        @Query("currencyCode") currencyCode: String,
        @Query("listingId") listingId: Long,
    ): Response<SharedBuyersPremiumDisplayDetails>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.Shared.SaveWeeklyEmailUserSubscription",
        "Controller: Shared"
    )
    /**
     * The three Shared calls from here on post a request model instead of a context. The two save
     * calls return ModelBase, while the get call returns EmailSubAndAcknowledgementModel.
     */
    @POST("api/Shared/SaveWeeklyEmailUserSubscription")
    suspend fun shared_SaveWeeklyEmailUserSubscription(
        @Body requestModel: SaveWeeklyEmailUserSubscriptionRequestModel
    ): Response<ModelBase>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.Shared.GetEmailSubAndAcknowledgement",
        "Controller: Shared"
    )
    @POST("api/Shared/GetEmailSubAndAcknowledgement")
    suspend fun shared_GetEmailSubAndAcknowledgement(
        @Body requestModel: GetEmailSubAndAcknowledgementRequestModel
    ): Response<EmailSubAndAcknowledgementModel>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.Shared.SaveUserPrivacyPolicyAgreementAcceptance",
        "Controller: Shared"
    )
    @POST("api/Shared/SaveUserPrivacyPolicyAgreementAcceptance")
    suspend fun shared_SaveUserPrivacyPolicyAgreementAcceptance(
        @Body requestModel: SaveUserPrivacyPolicyAgreementAcceptanceRequestModel
    ): Response<ModelBase>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.Tracking.LogPhoneNumberClick",
        "LogImpressions: True",
        "Controller: Tracking"
    )
    /**
     * The click is posted as a TrackingClick body, and only a ModelBase comes back. Callers that
     * do not need confirmation can ignore the body and check the status.
     */
    @POST("API/Tracking/LogPhoneNumberClick")
    suspend fun tracking_LogPhoneNumberClick(
        @Body trackingClick: TrackingClick
    ): Response<ModelBase>

    @Headers(
        "MethodRequested: Tallenix.Mobile.API.TradeSites.QuickSearch.Autocomplete",
        "Controller: TradeSites"
    )
    /**
     * Autocomplete posts a TradeSiteAutocompleteContext and returns a
     * QuickSearchAutocompleteResponseModel. Like every method here it is a suspend call, so it
     * must run inside a coroutine.
     */
    @POST("api/TradeSites/QuickSearch/Autocomplete")
    suspend fun tradesites_QuickSearchAutocomplete(
        @Body context: TradeSiteAutocompleteContext
    ): Response<QuickSearchAutocompleteResponseModel>
}
