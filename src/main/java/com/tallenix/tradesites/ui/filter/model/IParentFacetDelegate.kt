/*
 * Lets a facet expose a mutable, nullable parent search criterion.
 */
package com.tallenix.tradesites.ui.filter.model

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

interface IParentFacetDelegate {
    var facetedItem:WebListingElasticSearchCriterion?
}
