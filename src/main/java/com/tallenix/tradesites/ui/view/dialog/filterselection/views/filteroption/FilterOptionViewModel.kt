/*
 * Wraps one faceted-search property as a list row with mutable state. isSelected starts from the
 * property's isChecked, isDisabled starts false, and a null parent marks a top-level option.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection.views.filteroption

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty

class FilterOptionViewModel(
    val value: WebListingElasticSearchFacetedSearchProperty,
    val viewModelID: Int
) {
    var isSelected: Boolean = false
    var isDisabled: Boolean = false
    var searchValues: String = ""
    var parent: WebListingElasticSearchFacetedSearchProperty? = null

    init {
        this.isSelected = value.isChecked
    }
}
