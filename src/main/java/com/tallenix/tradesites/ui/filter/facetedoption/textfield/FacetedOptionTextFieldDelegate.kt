/*
 * Callbacks a text-field filter row uses to report focus, read a field's applied value and apply a
 * new criterion.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.textfield

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

interface FacetedOptionTextFieldDelegate{
    fun editFieldFocused(position: Int)
    fun getAppliedValue(fieldName: String): String?
    fun applyValue(searchCriterion: WebListingElasticSearchCriterion)
}
