/*
 * Backs the home screen: it builds a TradeSiteHomeContext from the resolved domain, the decrypted
 * user ids and a tracking id, then launches coroutines that post a loading state and then the
 * outcome into LiveData for the fragment to observe. The last home page result held in that
 * LiveData also feeds the additional and accordion category lookups, so those return empty lists
 * until a load has succeeded. Manufacturer and model picks are kept in memory and turned into
 * search criteria on request. The fragment must assign getResString before calling anything that
 * reads the domain, site name or site id.
 */
package com.tallenix.tradesites.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.extensions.filterName
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.data.model.api.tallenix.mobile.LatestAddedListingsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomeContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteHomePageModel
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.factories.Factory
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.services.homepage.service.HomePageServiceFactory
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.tradesitescategories.mappers.TradeSitesCategoryMapper
import com.tallenix.tradesites.ui.tradesitescategories.models.TradeSitesCategory
import javax.inject.Inject

class HomeFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private val doubleClickRepository: DoubleClickRepository,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val authenticationService: AuthenticationService
) : BaseViewModel(),
    HomeFragmentViewModel {

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    /**
     * Assigned by the fragment; reading domain, building a context or calling getAd before it is
     * set throws UninitializedPropertyAccessException.
     */
    override lateinit var getResString: (Int) -> String

    /**
     * Resolved on first read from the injected environment and cached; an empty value means not
     * yet resolved, so a resource that resolves to an empty string is looked up again on every
     * read.
     */
    private var domain: String = ""
        get() {
            if (field.isEmpty()) {
                field = when (environmentProvider.environment) {
                    EnvironmentProvider.Environment.DEV -> getResString(R.string.dev_domain)
                    EnvironmentProvider.Environment.STG -> getResString(R.string.stg_domain)
                    EnvironmentProvider.Environment.LIVE -> getResString(R.string.live_domain)
                }
            }
            return field
        }
    private var selectedManufactureValue: WebListingElasticSearchFacetedSearchProperty? = null
    private var selectedModelValue: WebListingElasticSearchFacetedSearchProperty? = null
    /**
     * Zero means not yet resolved; getAd fills it from the site name before any ad request reads
     * it.
     */
    private var siteID: Int = 0

    private val mutableTradeSiteHomePageModel =
        MutableLiveData<StatefulResource<TradeSiteHomePageModel>>()
    /**
     * Exposed as read-only LiveData backed by the mutable field above, so only this class posts
     * values.
     */
    override var tradeSiteHomePageModel: LiveData<StatefulResource<TradeSiteHomePageModel>> =
        mutableTradeSiteHomePageModel

    private val mutableLatestAddedListingsModel =
        MutableLiveData<StatefulResource<LatestAddedListingsModel>>()
    override var latestAddedListingsModel: LiveData<StatefulResource<LatestAddedListingsModel>> =
        mutableLatestAddedListingsModel

    private val mutableTopPopUpAdUnit = MutableLiveData<StatefulResource<DoubleClickAdUnit>>()
    override var topPopUpAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>> =
        mutableTopPopUpAdUnit

    private val mutableHomePageMiddleAdUnit = MutableLiveData<StatefulResource<DoubleClickAdUnit>>()
    override var homepageMiddleAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>> =
        mutableHomePageMiddleAdUnit

    /**
     * Condition facet that is always appended to the salvaged facets
     */
    private val dismantledConditionFacet: WebListingElasticSearchCriterion =
        WebListingElasticSearchCriterion().apply {
            // The same instance is appended by every salvagedFacets read, so a caller that mutates
            // it changes later results too.
            name = "Condition"
            values = listOf("DISMANTLED")
        }


    /***
     * Public Interface
     *
     */

    override fun getHomePage() {
        launch {
            val context = TradeSiteHomeContext().apply {
                domain = this@HomeFragmentViewModelImpl.domain
                // A missing stored id falls back to 0 rather than failing the request.
                centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
                crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
                // The tracking id is looked up by the site name string, which is also what getAd
                // uses for the site id.
                centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
            }
            // The context is built inside the coroutine, so the stored ids are read fresh on each
            // call.
            getHomePage_async(context)
        }
    }

    /**
     * Builds the same context as getHomePage independently, so the two loads can run in either
     * order.
     */
    override fun getLatestAddedListings() {
        launch {
            val context = TradeSiteHomeContext().apply {
                domain = this@HomeFragmentViewModelImpl.domain
                centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId() ?: 0
                crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0
                centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name))
            }
            getLatestAddedListings_async(context)
        }
    }

    /**
     * Rebuilt from the current home page value on every read, never cached. Only categories whose
     * sectionGroupID equals 2 are kept; a null group counts as 0 and is skipped, e.g. groups [2,
     * null, 1, 2] yield two entries. Missing parent or category ids become 0.
     */
    override val additionalCategories: MutableList<TradeSitesCategory> get() {
        val categoryList = mutableListOf<TradeSitesCategory>()
        val webListingHomePageCategoryList =
            mutableTradeSiteHomePageModel.value?.resource?.data?.categories
        webListingHomePageCategoryList?.forEach { webListingHomePageCategory ->
            if (webListingHomePageCategory.sectionGroupID ?: 0 == 2) {
                categoryList.add(
                    TradeSitesCategory(
                        webListingHomePageCategory.categoryName,
                        webListingHomePageCategory.parentID ?: 0,
                        webListingHomePageCategory.categoryID ?: 0,
                        webListingHomePageCategory.destinationURL
                    )
                )
            }
        }
        return categoryList
    }

    /**
     * Scans all accordion sections and overwrites the result on each display-name match, so if two
     * sections share the title the later one's children win; no match or no loaded data gives an
     * empty list.
     */
    override fun getAccordionCategories(sectionTitle: String): List<TradeSitesCategory> {
        var categoryArray: List<TradeSitesCategory> = mutableListOf()
        val additionalAccordionCategoryArray =
            mutableTradeSiteHomePageModel.value?.resource?.data?.additionalAccordionCategories
        additionalAccordionCategoryArray?.forEach { accordionCategory ->
            if (accordionCategory.displayName == sectionTitle) {
                categoryArray = TradeSitesCategoryMapper
                    .mapAccordionCategoryArrayToTradeSitesCategoryArray(accordionCategory.children)
            }
        }
        return categoryArray
    }

    /**
     * Passing null clears the pick, which drops the manufacturer criterion from salvagedFacets.
     */
    override fun saveSelectedManufacturer(manufacturer: WebListingElasticSearchFacetedSearchProperty?) {
        selectedManufactureValue = manufacturer
    }

    override val savedManufacturer: WebListingElasticSearchFacetedSearchProperty?
        get() = selectedManufactureValue

    override fun saveSelectedModel(model: WebListingElasticSearchFacetedSearchProperty?) {
        selectedModelValue = model
    }

    override val savedModel get() = selectedModelValue

    /**
     * Builds criteria in a fixed order: manufacturer, then model, then the condition facet, which
     * is always last. With only a manufacturer picked the list is [manufacturer, Condition]; with
     * nothing picked it is just [Condition]. A picked property whose values are null contributes
     * an empty value list.
     */
    override val salvagedFacets: List<WebListingElasticSearchCriterion> get() {
        val facetList = mutableListOf<WebListingElasticSearchCriterion>()

        if (selectedManufactureValue != null) {
            facetList.add(WebListingElasticSearchCriterion().apply {
                name = DrillDownSearchField.MANUFACTURER.filterName()
                values = selectedManufactureValue?.values ?: emptyList()
            })
        }

        if (selectedModelValue != null) {
            facetList.add(WebListingElasticSearchCriterion().apply {
                name = DrillDownSearchField.MODEL.filterName()
                values = selectedModelValue?.values ?: emptyList()
            })
        }

        facetList.add(dismantledConditionFacet)
        return facetList
    }

    override fun getAd(doubleClickAdGroup: DoubleClickAdGroup) {
        // Resolved before the branch, so the id is cached even for ad groups this method does not
        // load. Enum valueOf throws IllegalArgumentException if the site name string matches no
        // SiteNames constant.
        if (siteID == 0) {
            siteID = SiteNames.valueOf(getResString(R.string.site_name)).value
        }
        // Only the homepage middle ad is loaded from here
        when (doubleClickAdGroup.adGroupId) {
            // Any other ad group falls through with no request and no LiveData update.
            DoubleClickAdGroup.Homepage_Middle.adGroupId -> {
                launch {
                    getHomePageMiddleAd_async()
                }
            }
        }
    }


    /***
     * Suspending helpers
     * They are marked with _async
     */

    internal suspend fun getHomePage_async(tradeSiteHomeContext: TradeSiteHomeContext) {
        // Loading is posted before the suspending call so observers can show progress while the
        // service works.
        mutableTradeSiteHomePageModel.value = StatefulResource.loading()
        // A new service is made for each load from the injected repository.
        val service = HomePageServiceFactory.makeHomePageService(tradeSiteRepository)
        val serviceResource: StatefulResource<TradeSiteHomePageModel> =
            service.getHomePage(tradeSiteHomeContext)
        // The service result, success or error, is passed through unchanged.
        mutableTradeSiteHomePageModel.value = serviceResource
    }

    internal suspend fun getLatestAddedListings_async(tradeSiteHomeContext: TradeSiteHomeContext) {
        mutableLatestAddedListingsModel.value = StatefulResource.loading()
        // The checks below run in order, so a result with data is reported as success even if an
        // issue flag is also set.
        val statefulResource = tradeSiteRepository.latestAddedListings(tradeSiteHomeContext)
        // Resource<LatestAddedListingsModel>
        if (statefulResource.hasData()) {
            // The repository result itself is handed to success as its payload.
            mutableLatestAddedListingsModel.value =
                StatefulResource.success(statefulResource)
        } else if (statefulResource.isNetworkIssue) {
            // Network failures get the network message and the ERROR_NETWORK state.
            mutableLatestAddedListingsModel.value =
                StatefulResource<LatestAddedListingsModel>().apply {
                    this.message = R.string.stateful_resource_issue_network
                    this.state = StatefulResource.State.ERROR_NETWORK
                }
        } else if (statefulResource.isApiIssue) {
            // API failures also set ERROR_NETWORK, so observers switching on state treat them like
            // network failures; only the message differs.
            mutableLatestAddedListingsModel.value =
                StatefulResource<LatestAddedListingsModel>().apply {
                    this.message = R.string.stateful_resource_issue_api
                    this.state = StatefulResource.State.ERROR_NETWORK
                }
        } else {
            // Anything else, with no data and neither flag set, becomes a generic ERROR.
            mutableLatestAddedListingsModel.value =
                StatefulResource<LatestAddedListingsModel>().apply {
                    this.message = R.string.stateful_resource_issue_else
                    this.state = StatefulResource.State.ERROR
                }
        }

    }

    internal suspend fun getHomePageMiddleAd_async() {
        mutableHomePageMiddleAdUnit.value = StatefulResource.loading()
        // Uses siteID and domain as they stand, so it relies on getAd having resolved siteID
        // first; called alone it would send 0.
        val service = Factory.shared().adUnitService(doubleClickRepository)
        val serviceResource = service.getAdUnit(
            AdUnitParameters(
                DoubleClickAdGroup.Homepage_Middle.adGroup,
                siteID,
                domain,
                0,
                0
            )
        )

        if (serviceResource.hasData()) {
            // A result with data is posted as returned by the service.
            mutableHomePageMiddleAdUnit.value = serviceResource
        } else {
            // Any result without data collapses to a generic ERROR, so the service's own message
            // and state are not kept.
            mutableHomePageMiddleAdUnit.value =
                StatefulResource<DoubleClickAdUnit>().apply {
                    this.message = R.string.stateful_resource_issue_else
                    this.state = StatefulResource.State.ERROR
                }
        }
    }
}
