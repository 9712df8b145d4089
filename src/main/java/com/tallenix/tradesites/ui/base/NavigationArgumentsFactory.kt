/*
 * Passes arguments between screens through one map held by a singleton object. A caller stores a
 * map, and the next read hands it over and empties the store. Only the latest map is kept, so a
 * second set before a read replaces the first, and a second read returns an empty map. The nested
 * enums hold the string keys that each kind of screen reads from that map.
 */
package com.tallenix.tradesites.ui.base

object NavigationArgumentsFactory {
    private var navigationArguments: Map<String, Any> = emptyMap()

    /**
     * Replaces, rather than merges with, any map not yet read.
     */
    fun setNavigationArguments(args: Map<String, Any>) {
        navigationArguments = args
    }

    // Arguments are handed out once; reading them clears the stored map
    fun getNavigationArguments(): Map<String, Any> {
        val navigationArguments = this.navigationArguments
        this.navigationArguments = emptyMap()
        return navigationArguments
    }

    /**
     * Some keys repeat across enums: "sortId", "facetedItems", "baseCategoryId",
     * "isSearchingAttachment" and "isOtherStock" also appear in FilterArgumentKeys. Because the
     * map is keyed by plain strings, a map built with one enum can be read with the other.
     */
    enum class ListArgumentKeys(var key: String) {
        BaseCategoryId("baseCategoryId"),
        CategoryIds("categoryIds"),
        IsSearchingAttachment("isSearchingAttachment"),
        IsOtherStock("isOtherStock"),
        ManufacturerName("manufacturerName"),
        FacetedItems("facetedItems"),
        AppliedFacets("appliedFacets"),
        SortId("sortId"),
        FirstAction("firstAction")
    }

    enum class DetailsArgumentKeys(var key: String) {
        ListingId("listingId"),
        DisplayGroup("displayGroup"),
        ListingHeader("listingHeader"),
        QuickFindCode("quickFindCode"),
        ExpiredListingFallback("expiredListingFallback")
    }

    enum class PartsListArgumentKeys(var key: String) {
        CurrentFilter("currentFilter"),
        SearchType("searchType")
    }

    enum class PartDetailsArgumentKeys(var key: String) {
        PartId("partID"),
    }

    enum class FilterArgumentKeys(var key: String) {
        CurrentFilter("currentFilter"),
        FilteringParts("filteringParts"),
        IsSearchingAttachment("isSearchingAttachment"),
        IsOtherStock("isOtherStock"),
        SortId("sortId"),
        FacetedItems("facetedItems"),
        BaseCategoryId("baseCategoryId"),
        SearchType("searchType")
    }

    enum class TradeSitesCategoriesArgumentKeys(var key: String) {
        Categories("categories")
    }

    enum class MessageArgumentKeys(var key: String) {
        Listing("listing"),
        Details("details"),
        Part("part"),
        MessageType("messageType"),
        IsWarrantyRequest("isWarrantyRequest"),
    }
}
