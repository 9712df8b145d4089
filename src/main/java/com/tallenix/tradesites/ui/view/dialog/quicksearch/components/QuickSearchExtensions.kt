/*
 * Turns the keyword controller's current state into search arguments and display text for the
 * quick-search dialog. getNavigationArguments builds the search criteria from the chosen
 * autocomplete term. When there is no term with values, it uses the typed keyword instead. It then
 * adds a category criterion from getBaseCategoryId for "other item" terms. getDisplayText and
 * getTermValues read the same term and keyword pair for the UI.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch.components

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTermValues
import com.tallenix.tradesites.ui.view.dialog.quicksearch.models.QuickSearchNavigationArguments

object QuickSearchExtensions {

    @JvmStatic
    fun QuickSearchKeywordController.getNavigationArguments(siteName: SiteNames): QuickSearchNavigationArguments {

        val elasticCriterion = mutableListOf<WebListingElasticSearchCriterion>()

        // if term has values use them, otherwise fake it out
        if (term != null && term!!.values.isNotEmpty()) {
            // Each entry of the term's values becomes its own criterion, named by the entry's key
            // and holding only that entry's value.
            for (values in term!!.values) {
                val elasticSearchCriterion = WebListingElasticSearchCriterion()
                elasticSearchCriterion.name = values.key
                elasticSearchCriterion.values = listOf(values.value)
                elasticCriterion.add(elasticSearchCriterion)
            }
        } else {
            // With an empty keyword and no usable term, nothing is added here, so facets can end
            // up empty.
            if (keyword.isNotEmpty()) {
                val elasticSearchCriterion = WebListingElasticSearchCriterion()
                elasticSearchCriterion.name = "Keywords"
                elasticSearchCriterion.values = listOf(keyword)
                elasticCriterion.add(elasticSearchCriterion)
            }
        }

        // Add category criterion
        val categoryTerms: List<String> = if (term?.isOtherItem == true) {
            // Only "other item" terms get a category. On TRUCK this yields Category ["40000"].
            // Otherwise categoryTerms stays empty and no Category criterion is added.
            listOf(this.getBaseCategoryId(siteName).toString())
        } else {
            listOf()
        }
        if (categoryTerms.isNotEmpty()) {
            val newCriterion = WebListingElasticSearchCriterion()
            newCriterion.name = "Category"
            newCriterion.values = categoryTerms
            elasticCriterion.add(newCriterion)
        }

        // Build the navigation arguments
        val quickSearchArgs = QuickSearchNavigationArguments()
        quickSearchArgs.categoryIds     = categoryTerms
        // The base id is set even when no Category criterion was added.
        quickSearchArgs.baseCategoryId  = this.getBaseCategoryId(siteName)
        quickSearchArgs.isSearchingAttachment = term?.isAttachment ?: false
        quickSearchArgs.isOtherItem       = term?.isOtherItem ?: false
        quickSearchArgs.facets          = elasticCriterion

        return quickSearchArgs
    }

    @JvmStatic
    fun QuickSearchKeywordController.getDisplayText(): String {
        // A chosen term's label takes precedence over the typed keyword; with neither present, the
        // result is empty.
        return if (term != null) {
            term!!.label
        } else if (keyword.isNotEmpty()){
            keyword
        } else {
            ""
        }
    }

    @JvmStatic
    fun QuickSearchKeywordController.getTermValues(termType: String): TradeSiteAutocompleteTermValues? {
        // Elvis binds tighter than ==, so the term's type, or an empty string when there is no
        // term, is compared with termType. On a match, only the first values entry is returned.
        return if (term?.termType ?: "" == termType) {  term?.values?.firstOrNull() } else {  null }
    }

    @JvmStatic
    fun QuickSearchKeywordController.getBaseCategoryId(siteName: SiteNames): Int {
        // Any site not listed here falls back to 0.
        when (siteName) {
            SiteNames.MACHINERY, SiteNames.TRACTOR_HOUSE, SiteNames.TRUCK -> return 40000
            SiteNames.RV_UNIVERSE -> return 40415
            else -> return 0
        }
    }
}
