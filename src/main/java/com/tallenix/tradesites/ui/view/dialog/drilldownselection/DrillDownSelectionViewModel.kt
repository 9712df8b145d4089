/*
 * Contract for loading drill-down search options for one field. Callers set observer to receive
 * the result and getResString to resolve string resources before calling getDrillDownSearch.
 */
package com.tallenix.tradesites.ui.view.dialog.drilldownselection

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField

interface DrillDownSelectionViewModel {

    var observer: DrillDownSelectionObserver?

    var getResString: (Int) -> String

    /**
     * domainByEnvironment lets the caller map the current environment to the domain string used by
     * the search.
     */
    fun getDrillDownSearch(
        searchField: DrillDownSearchField,
        currentFilter: List<WebListingElasticSearchCriterion>,
        isSearchingAttachment: Boolean,
        isSearchingAuctionResults: Boolean,
        currentScopeCategoryIDs: MutableList<Int>,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String,
    )

}
