/*
 * Mutable holder of quick-search navigation state: a base category id defaulting to 0, category id
 * strings, two flags and search-criterion facets.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch.models

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

class QuickSearchNavigationArguments {
    var baseCategoryId: Int = 0
    var categoryIds: List<String> = emptyList()
    var isSearchingAttachment: Boolean = false
    var isOtherItem: Boolean = false
    var facets: List<WebListingElasticSearchCriterion> = emptyList()
}
