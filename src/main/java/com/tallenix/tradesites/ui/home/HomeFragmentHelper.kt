package com.tallenix.tradesites.ui.home

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

/**
 * Builds search criteria used by the HomeFragment.
 */
object HomeFragmentHelper {

    /**
     * @return filter that excludes non-dismantled parts
     */
    @JvmStatic
    fun dismantledCriteria(): WebListingElasticSearchCriterion {
        // filter out non-dismantled parts
        return WebListingElasticSearchCriterion().apply {
            // Only listings whose Condition is exactly "DISMANTLED" match this criterion.
            name = "Condition"
            values = listOf("DISMANTLED")
        }
    }

    /**
     * @param categoryID category id to add to the criteria
     *
     * @return a filter criterion containing the given category ID
     */
    @JvmStatic
    fun categoryCriteria(categoryID: Int): WebListingElasticSearchCriterion {
        return WebListingElasticSearchCriterion().apply {
            name = "Category"
            // The id is sent as its decimal string, so 12 becomes "12".
            values = listOf(categoryID.toString())
        }
    }

    @JvmStatic
    fun manufacturerCriteria(manufacturerName: String): WebListingElasticSearchCriterion {
        return WebListingElasticSearchCriterion().apply {
            // This is a single-value criterion: the name is matched as given, with no trimming or
            // case change.
            name = "Manufacturer"
            values = listOf(manufacturerName)
        }
    }
}
