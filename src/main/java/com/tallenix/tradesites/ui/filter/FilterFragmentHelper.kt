/*
 * Reads typed values out of the filter screen's navigation argument map and builds the request
 * contexts used to fetch faceted options. When a key is missing, most readers fall back to a
 * default: an empty filter, false flags, the best-match sort or the START search type. Some
 * readers instead throw when a value has the wrong type. The two builders copy the caller's
 * identifiers, filter and domain into a new listing context or parts context.
 */
package com.tallenix.tradesites.ui.filter

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionListingsContext
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.ui.base.NavigationArgumentsFactory

object FilterFragmentHelper {

    @JvmStatic
    fun Map<String, *>.getCurrentFilterNavigationArgument(): List<WebListingElasticSearchCriterion> {
        val currentFilter = this[NavigationArgumentsFactory.FilterArgumentKeys.CurrentFilter.key]
        // An absent key, a non-list value or an empty list all give an empty list. Elements of
        // other types are dropped silently, so a stored list of [criterion, "x"] yields
        // [criterion].
        return if (currentFilter != null && currentFilter is List<*> && currentFilter.size > 0) {
            currentFilter.filterIsInstance(WebListingElasticSearchCriterion::class.java)
        } else {
            emptyList()
        }
    }

    @JvmStatic
    fun Map<String, *>.getFilteringPartsNavigationArgument(): Boolean {
        val filteringParts = this[NavigationArgumentsFactory.FilterArgumentKeys.FilteringParts.key]
        // A missing value and a non-Boolean value both read as false, so a stray string such as
        // "true" does not turn parts filtering on.
        return if (filteringParts != null && filteringParts is Boolean) {
            filteringParts
        } else {
            false
        }
    }

    @JvmStatic
    fun Map<String, *>.getIsSearchingAttachmentNavigationArgument(): Boolean {
        val isSearchingAttachment = this[NavigationArgumentsFactory.FilterArgumentKeys.IsSearchingAttachment.key]
        return if (isSearchingAttachment != null && isSearchingAttachment is Boolean) {
            isSearchingAttachment
        } else {
            false
        }
    }

    @JvmStatic
    fun Map<String, *>.getSortIdNavigationArgument(): Int {
        val sortId = this[NavigationArgumentsFactory.FilterArgumentKeys.SortId.key]
        // The sort ID is kept only when it is stored as an Int; a Long or String value falls back
        // to the best-match sort ID.
        return if (sortId != null && sortId is Int) {
            sortId
        } else {
            SortValues.BEST_MATCH.sortId
        }
    }

    @JvmStatic
    fun Map<String, *>.getBaseCategoryIdNavigationArgument(): Int? {
        // Unlike the readers above, this one casts directly. A missing key gives null, but a value
        // of any type other than Int throws.
        return this[NavigationArgumentsFactory.FilterArgumentKeys.BaseCategoryId.key] as Int?
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun Map<String, *>.getPartsSearchType(): TradeSiteFacetedOptionPartsContext.SearchType {
        // getOrDefault returns START only when the key is absent. A key that is present with a
        // null value returns null, and the cast to the non-null SearchType then throws; a value of
        // another type also throws.
        return (this as Map<String, Any?>).getOrDefault(NavigationArgumentsFactory.FilterArgumentKeys.SearchType.key,
                TradeSiteFacetedOptionPartsContext.SearchType.START)
                as TradeSiteFacetedOptionPartsContext.SearchType
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun Map<String, *>.getIsOtherStock(): Boolean {
        // The same rule applies as for the search type: the default covers only an absent key, so
        // a stored null or a non-Boolean value throws on the cast.
        return (this as Map<String, Any?>).getOrDefault(NavigationArgumentsFactory.FilterArgumentKeys.IsOtherStock.key, false) as Boolean
    }

    @JvmStatic
    fun facetedOptionListingsContextWith(
        crmid: Long,
        centralUserAuthID: Long,
        centralTrackingUserID: Long,
        isSearchingAttachment: Boolean,
        currentScopeCategoryIDs: List<Int>,
        currentFilter: List<WebListingElasticSearchCriterion>,
        domain: String
    ): TradeSiteFacetedOptionListingsContext {
        // Each call creates a new context, and the two lists are assigned by reference rather than
        // copied here.
        return TradeSiteFacetedOptionListingsContext().apply {
            this.crmid = crmid
            this.centralUserAuthID = centralUserAuthID
            this.centralTrackingUserID = centralTrackingUserID
            this.isSearchingAttachment = isSearchingAttachment
            this.currentScopeCategoryIDs = currentScopeCategoryIDs
            this.currentFilter = currentFilter
            this.domain = domain
        }
    }

    @JvmStatic
    fun facetedOptionPartsContextWith(
        crmid: Long,
        centralUserAuthID: Long,
        centralTrackingUserID: Long,
        searchType: TradeSiteFacetedOptionPartsContext.SearchType,
        currentFilter: List<WebListingElasticSearchCriterion>,
        domain: String
    ): TradeSiteFacetedOptionPartsContext {
        // Unlike the listing context, this context carries a search type instead of scope category
        // IDs and an attachment flag.
        return TradeSiteFacetedOptionPartsContext().apply {
            this.crmid = crmid
            this.centralUserAuthID = centralUserAuthID
            this.centralTrackingUserID = centralTrackingUserID
            this.searchType = searchType
            this.currentFilter = currentFilter
            this.domain = domain
        }
    }
}
