/*
 * Holds the filter screen's list of search criteria and, after each change, asks the repository
 * for the faceted options that match them. It publishes the result through one LiveData that
 * serves both the listings search and the parts search. The caller assigns getResString and then
 * calls initialize, which stores the scope, filter, sort and domain resolver and then runs the
 * first refresh. Each change to the criteria goes through refresh, which builds a request context
 * and starts a coroutine fetch. The isLoading and refreshPending flags make sure that only one
 * fetch runs at a time. Listing results also have their spec facets merged into one option per
 * spec group.
 */
package com.tallenix.tradesites.ui.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.base.Resource
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionListPageModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionListingsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.services.authentication.AuthenticationService
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.SettingsPreferences
import com.tallenix.tradesites.ui.base.StatefulResource

import javax.inject.Inject

/**
 * Dependencies are injected through the constructor, and the coroutines started by refresh run
 * through the launch call inherited from BaseViewModel.
 */
class FilterFragmentViewModelImpl @Inject constructor(
    private val tradeSiteRepository: TradeSiteRepository,
    private var environmentProvider: EnvironmentProvider,
    private var settingsPreferences: SettingsPreferences,
    private var locationManager: LocationManager,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val authenticationService: AuthenticationService
) : BaseViewModel(), FilterFragmentViewModel {

    private var isLoading = false // Prevents multiple existing requests
    /**
     * Set when a refresh is asked for during a running fetch. Several such requests in a row only
     * set it to true again, so at most one follow-up refresh runs when that fetch ends.
     */
    private var refreshPending = false
    /**
     * Passed only into the listings context. The parts context does not read it.
     */
    private var isSearchingAttachment = false
    /**
     * Must be assigned by the caller before the first listings refresh, because that refresh calls
     * it to look up the site name. Reading the lateinit property before it is set throws.
     */
    override lateinit var getResString: (Int) -> String
    private lateinit var getEnvironmentDomain: (EnvironmentProvider.Environment) -> String
    /**
     * Resolved the first time it is read. Each branch of the when passes the environment it
     * matched, so the result is simply getEnvironmentDomain(environment).
     */
    private var environmentDomain = ""
        get() {
            // An empty field counts as not yet resolved. The resolver is therefore asked again on
            // later reads until it returns a non-empty value, and before initialize runs the
            // stored value comes back unchanged.
            if (field.isEmpty() && this::getEnvironmentDomain.isInitialized) {
                field = when (this.environmentProvider.environment) {
                    EnvironmentProvider.Environment.DEV -> this.getEnvironmentDomain(EnvironmentProvider.Environment.DEV)
                    EnvironmentProvider.Environment.STG -> this.getEnvironmentDomain(EnvironmentProvider.Environment.STG)
                    EnvironmentProvider.Environment.LIVE -> this.getEnvironmentDomain(EnvironmentProvider.Environment.LIVE)
                }
            }
            return field
        }
    override var isGrossVehicleWeightRating = false

    /**
     * The given criteria are appended to whatever currentFilter already holds.
     */
    override fun initialize(
        currentScopeCategoryIDs: List<Int>,
        currentFilter: List<WebListingElasticSearchCriterion>,
        isSearchingAttachment: Boolean,
        sortId: Int,
        getEnvironmentDomain: (EnvironmentProvider.Environment) -> String
    ) {
        this.currentScopeCategoryIDs = currentScopeCategoryIDs
        this.currentFilter.addAll(currentFilter)
        this.isSearchingAttachment = isSearchingAttachment
        this.sortId = sortId
        // The resolver is stored before refresh so that the first request can already work out
        // environmentDomain.
        this.getEnvironmentDomain = getEnvironmentDomain

        refresh()
    }

    /**
     * Used only by the listings context.
     */
    private var currentScopeCategoryIDs: List<Int> = emptyList()
    private val currentFilter: MutableList<WebListingElasticSearchCriterion> = mutableListOf()
    /**
     * The property initializer can read the constructor parameter, so the starting sort comes from
     * the saved settings. In this class it is read only by sortOrder and selectedSortOption.
     */
    private var sortId: Int = settingsPreferences.sortId
    /**
     * Both the listing and the parts fetches write to this one holder. The override below exposes
     * it read-only.
     */
    private val mutableTradeSiteFacetedOptionListPageModel =
        MutableLiveData<StatefulResource<TradeSiteFacetedOptionListPageModel>>()
    override var tradeSiteFacetedOptionListPageModel: LiveData<StatefulResource<TradeSiteFacetedOptionListPageModel>> =
        mutableTradeSiteFacetedOptionListPageModel
    /**
     * Read only when filteringParts is true.
     */
    override var partsSearchType: TradeSiteFacetedOptionPartsContext.SearchType =
        TradeSiteFacetedOptionPartsContext.SearchType.START
    /**
     * Checked at every refresh to choose which context is built and which fetch runs.
     */
    override var filteringParts: Boolean = false

    /**
     * Falls back to an empty list when no value or no data has been published.
     */
    override fun appliedFacets(): List<AppliedFacet> =
        this.tradeSiteFacetedOptionListPageModel.value?.data?.appliedFacets ?: emptyList()

    override fun facetedOptions(): List<WebListingElasticSearchFacetedSearch> =
        this.tradeSiteFacetedOptionListPageModel.value?.data?.facetedOptions ?: emptyList()

    /**
     * Each new criterion first removes the first existing criterion that fills the same slot.
     * GrossVehicleWeightRating and Class count as one slot, so adding either one replaces the
     * other. The new criterion is then added only if it has values, which means an item with empty
     * values works as a removal. Example: with [Class(A)], adding GrossVehicleWeightRating([x])
     * gives [GrossVehicleWeightRating([x])], while adding Class([]) gives []. A single refresh
     * runs after the whole batch.
     */
    override fun addFacets(newFacets: List<WebListingElasticSearchCriterion>) {
        newFacets.forEach { item ->
            this.currentFilter.filter { criterion ->
                criterion.name == item.name ||
                    ((criterion.name.equals("GrossVehicleWeightRating") || criterion.name.equals("Class")) && (item.name.equals("GrossVehicleWeightRating") || item.name.equals("Class")))
            }.apply {
                if (isNotEmpty()) {
                    // get(0) is the first match. remove deletes the first element of the list that
                    // is equal to it.
                    this@FilterFragmentViewModelImpl.currentFilter.remove(get(0))
                }
            }
            if (item.values.isNotEmpty()) {
                this@FilterFragmentViewModelImpl.currentFilter.add(item)
            }
        }
        refresh()
    }

    /**
     * Acts on the first criterion whose name matches fieldName and whose values contain the
     * removed value. Every entry equal to that value is dropped. Example: Manufacturer [A, B]
     * minus A becomes [B]. Manufacturer [A] minus A removes the criterion together with any Model
     * and ModelGroup criteria. A refresh runs even when nothing matched.
     */
    override fun removeAppliedFacet(appliedFacet: AppliedFacet) {
        this.currentFilter.find {
            it.name == appliedFacet.fieldName && it.values.contains(
                appliedFacet.value
            )
        }?.also {
            val newValues = arrayListOf<String>()
            for (value in it.values) {
                if (value != appliedFacet.value) {
                    newValues.add(value)
                }
            }
            if (newValues.isEmpty()) {
                this.currentFilter.remove(it)
                if (it.name == "Manufacturer") {
                    this.currentFilter.removeAll { criterion -> criterion.name == "Model" || criterion.name == "ModelGroup" }
                }
            } else {
                it.values = newValues
            }
        }
        refresh()
    }

    /**
     * Returns the same mutable list the requests are built from, so changes made by the caller
     * show up in the next refresh.
     */
    override fun currentFilter() = this.currentFilter

    override fun clearAll() {
        this.currentFilter.clear()
        refresh()
    }

    override fun refreshPage() {
        refresh()
    }

    override fun searchingAttachment() = this.isSearchingAttachment

    /**
     * Setting this only stores the id. It does not start a refresh.
     */
    override var sortOrder: Int
        get() = this.sortId
        set(sortId) {
            this.sortId = sortId
        }

    /**
     * Rebuilt on every read, in the declaration order of SortValues. DISTANCE is left out whenever
     * locationAvailable() is false, and labels get a direction suffix. Example: PRICE_DESCENDING
     * becomes "<displayName>: High to Low".
     */
    override val sortOptions: List<Pair<String, Int>>
        get() = mutableListOf<Pair<String, Int>>().apply {
            SortValues.values().forEach {
                if (it != SortValues.DISTANCE || this@FilterFragmentViewModelImpl.locationManager.locationAvailable()) {
                    when (it) {
                        SortValues.YEAR_DESCENDING,
                        SortValues.PRICE_DESCENDING,
                        SortValues.HOURS_DESCENDING -> {
                            add(Pair("${it.displayName}: High to Low", it.sortId))
                        }
                        SortValues.YEAR_ASCENDING,
                        SortValues.PRICE_ASCENDING,
                        SortValues.HOURS_ASCENDING -> {
                            add(Pair("${it.displayName}: Low to High", it.sortId))
                        }
                        SortValues.DISTANCE -> {
                            add(Pair("${it.displayName}: Nearest", it.sortId))
                        }
                        else -> {
                            add(Pair(it.displayName, it.sortId))
                        }
                    }
                }
            }
        }

    override val selectedSortOption: Pair<String, Int>
        get() {
            val sortOptions = this.sortOptions
            val sortIds = sortOptions.map {
                it.second
            }
            // Falls back to the first option when sortId is not listed right now. DISTANCE, for
            // instance, is absent when no location is available.
            val index = sortIds.indexOf(this.sortId)
            // indexOf returns -1 for an id that is not listed, and coerceAtLeast turns that into
            // index 0.
            return sortOptions[index.coerceAtLeast(0)]
        }

    override val keyword: String
        get() = this.tradeSiteFacetedOptionListPageModel.value?.data?.keywords ?: ""

    /**
     * User ids come from encrypted preferences, and 0L is used when a value is missing. The parts
     * path takes the stored tracking id. The listings path asks authenticationService for a site
     * tracking id, keyed by the site name string.
     */
    private fun refresh() {
        if (filteringParts) {
            val partsContext = FilterFragmentHelper.facetedOptionPartsContextWith(
                crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0L,
                centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId()
                    ?: 0L,
                centralTrackingUserID = encryptedSharedPreferences.getDecryptedCentralTrackingUserID()
                    ?: 0L,
                searchType = partsSearchType,
                currentFilter = currentFilter,
                domain = this.environmentDomain
            )
            // The fetch runs in a coroutine, so refresh returns before any result is published.
            this.launch {
                this@FilterFragmentViewModelImpl.refreshPartFacetsAsync(
                    partsContext
                )
            }
        } else {
            val listingsContext = FilterFragmentHelper.facetedOptionListingsContextWith(
                crmid = encryptedSharedPreferences.getDecryptedCrmid() ?: 0L,
                centralUserAuthID = encryptedSharedPreferences.getDecryptedCentralUserAuthId()
                    ?: 0L,
                centralTrackingUserID = authenticationService.siteTrackingID(getResString(R.string.site_name)),
                isSearchingAttachment = isSearchingAttachment,
                currentScopeCategoryIDs = currentScopeCategoryIDs,
                currentFilter = currentFilter,
                domain = this.environmentDomain
            )
            this.launch {
                this@FilterFragmentViewModelImpl.refreshListingFacetsAsync(
                    listingsContext
                )
            }
        }
    }

    suspend fun refreshListingFacetsAsync(
        tradeSiteFacetedOptionListingsContext: TradeSiteFacetedOptionListingsContext
    ) {
        // The flag is shared by listing and parts fetches. A call made while either is running
        // returns at once, and a new refresh is started when the running fetch ends.
        if (this.isLoading) {
            this.refreshPending = true
            return
        }
        this.isLoading = true

        // Keeps the previously published data so that the error states below can still carry it
        // after the loading state replaces it.
        val resource = Resource<TradeSiteFacetedOptionListPageModel>().apply {
            data = mutableTradeSiteFacetedOptionListPageModel.value?.data
        }
        // Observers see the loading state before the repository call suspends.
        this.mutableTradeSiteFacetedOptionListPageModel.value = StatefulResource.loading()

        val repositoryResponse =
            this.tradeSiteRepository.facetedOptionListingsGetList(tradeSiteFacetedOptionListingsContext)

        when {
            repositoryResponse.hasData() -> {
                // Only listing results go through spec grouping. The non-null assertion depends on
                // hasData() having reported data.
                repositoryResponse.data!!.facetedOptions =
                    organizeBySpecGroupName(repositoryResponse.data!!.facetedOptions)
                this.mutableTradeSiteFacetedOptionListPageModel.value =
                    StatefulResource.success(repositoryResponse)
            }
            repositoryResponse.isNetworkIssue() -> {
                this.mutableTradeSiteFacetedOptionListPageModel.value =
                    StatefulResource.with(
                        StatefulResource.State.ERROR_NETWORK,
                        resource
                    ).apply {
                        message =
                            R.string.stateful_resource_issue_network
                    }
            }
            // API failures publish the same ERROR_NETWORK state as network failures and differ
            // only in the message resource.
            repositoryResponse.isApiIssue() -> {
                this.mutableTradeSiteFacetedOptionListPageModel.value =
                    StatefulResource.with(
                        StatefulResource.State.ERROR_NETWORK,
                        resource
                    ).apply {
                        message =
                            R.string.stateful_resource_issue_api
                    }
            }
            else -> {
                this.mutableTradeSiteFacetedOptionListPageModel.value =
                    StatefulResource.with(
                        StatefulResource.State.ERROR,
                        resource
                    ).apply {
                        message =
                            R.string.stateful_resource_issue_else
                    }
            }
        }
        // isLoading is cleared before the pending refresh runs. Otherwise that new fetch would see
        // the flag, set refreshPending again and return. The follow-up builds a fresh context from
        // the current state instead of reusing a discarded one.
        this.isLoading = false
        if (this.refreshPending) {
            this.refreshPending = false
            refresh()
        }
    }

    /**
     * Mirrors the listings fetch and shares its flags, but publishes parts data without spec
     * grouping.
     */
    suspend fun refreshPartFacetsAsync(
        tradeSiteFacetedOptionPartsContext: TradeSiteFacetedOptionPartsContext
    ) {
        if (this.isLoading) {
            this.refreshPending = true
            return
        }
        this.isLoading = true

        val resource = Resource<TradeSiteFacetedOptionListPageModel>().apply {
            data = mutableTradeSiteFacetedOptionListPageModel.value?.data
        }
        this.mutableTradeSiteFacetedOptionListPageModel.value = StatefulResource.loading()

        val repositoryResponse =
            this.tradeSiteRepository.facetedOptionPartsGetList(tradeSiteFacetedOptionPartsContext)

        when {
            repositoryResponse.hasData() -> {
                this.mutableTradeSiteFacetedOptionListPageModel.value =
                    StatefulResource.success(repositoryResponse)
            }
            repositoryResponse.isNetworkIssue() -> {
                this.mutableTradeSiteFacetedOptionListPageModel.value =
                    StatefulResource.with(
                        StatefulResource.State.ERROR_NETWORK,
                        resource
                    ).apply {
                        message =
                            R.string.stateful_resource_issue_network
                    }
            }
            repositoryResponse.isApiIssue() -> {
                this.mutableTradeSiteFacetedOptionListPageModel.value =
                    StatefulResource.with(
                        StatefulResource.State.ERROR_NETWORK,
                        resource
                    ).apply {
                        message =
                            R.string.stateful_resource_issue_api
                    }
            }
            else -> {
                this.mutableTradeSiteFacetedOptionListPageModel.value =
                    StatefulResource.with(
                        StatefulResource.State.ERROR,
                        resource
                    ).apply {
                        message =
                            R.string.stateful_resource_issue_else
                    }
            }
        }
        this.isLoading = false
        if (this.refreshPending) {
            this.refreshPending = false
            refresh()
        }
    }

    /**
     * Groups the spec facets that share the same specGroupName.
     * @param facetedOptions will be the desired list of facets to display in the filter screen.
     * @return either facetedOptions intact if no specs are being displayed,
     * or the list with all the facets that have a specGroupName replaced by one faceted option
     * per unique specGroupName, holding the grouped specs in its propertyValue.
     */
    private fun organizeBySpecGroupName(facetedOptions: List<WebListingElasticSearchFacetedSearch>): List<WebListingElasticSearchFacetedSearch> {
        // No spec facets means the input list is returned as it is.
        return if (facetedOptions.none {
            it.isSpec
        }
        ) {
            facetedOptions
        } else {
            // scan through the specs and group them together by one level deeper than listed
            val specGroupProperties =
                mutableMapOf<String, MutableList<WebListingElasticSearchFacetedSearchProperty>>()
            val groupedSpecs =
                mutableMapOf<String, WebListingElasticSearchFacetedSearch>() // place to store groupings of specs
            // Grouping depends on a non-empty specGroupName, not on isSpec. Each entry in a
            // grouped facet's propertyValue becomes one property labelled with that facet's
            // displayName and name.
            facetedOptions.forEach { rawFacetedOption ->
                if (rawFacetedOption.specGroupName.isNotEmpty()) {
                    rawFacetedOption.propertyValue.forEach {
                        val rawWebListingElasticSearchFacetedSearchProperty =
                            WebListingElasticSearchFacetedSearchProperty().apply {
                                displayText = rawFacetedOption.displayName
                                this.iD = rawFacetedOption.name
                                values = listOf(rawFacetedOption.displayName)
                                count = it.count
                                indent = it.indent
                                isGroup = it.isGroup
                                isChecked = it.isChecked
                                // This assignment replaces the one a few lines above, so values
                                // ends up holding the single string "1".
                                values = listOf("1")
                            }
                        // Adds the property to the group's list, creating the list the first time
                        // this group name is seen.
                        if (specGroupProperties.containsKey(
                                rawFacetedOption.specGroupName
                            )
                        ) {
                            specGroupProperties[rawFacetedOption.specGroupName]?.add(
                                rawWebListingElasticSearchFacetedSearchProperty
                            )
                        } else {
                            specGroupProperties[rawFacetedOption.specGroupName] =
                                mutableListOf<WebListingElasticSearchFacetedSearchProperty>()
                            specGroupProperties[rawFacetedOption.specGroupName]?.add(
                                rawWebListingElasticSearchFacetedSearchProperty
                            )
                        }
                    }
                }
            }
            // mutableMapOf keeps insertion order, so groups follow the order in which their first
            // member appeared. Each group becomes one synthetic spec facet, with count equal to
            // the number of collected properties.
            specGroupProperties.entries.iterator().forEach {
                groupedSpecs[it.key] = WebListingElasticSearchFacetedSearch().apply {
                    displayName = it.key
                    name = it.key
                    specGroupName = it.key
                    propertyName = it.key
                    propertyValue = it.value
                    compareOperation = "EqualTo"
                    count = it.value.count()
                    isSpec = true
                }
            }
            // The original facetedOptions list is kept intact except that specs are replaced by groupedSpecs
            mutableListOf<WebListingElasticSearchFacetedSearch>().apply {
                facetedOptions.forEach { rawFacetedOption ->
                    if (rawFacetedOption.specGroupName.isNotEmpty()) {
                        if (!this.any { it.displayName == rawFacetedOption.specGroupName }) {
                            groupedSpecs[rawFacetedOption.specGroupName]?.let { add(it) }
                        }
                    } else {
                        add(rawFacetedOption)
                    }
                }
            }
        }
    }
}
