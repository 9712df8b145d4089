/*
 * Callbacks the range view holder uses to report an applied criterion, rejected input, or field
 * focus.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.range

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

interface FilterRangeDelegate {

    fun apply(searchCriterion: WebListingElasticSearchCriterion)

    fun invalidRange()

    fun editFieldFocused(position: Int)
}
