package com.tallenix.tradesites.ui.filter.model

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion

/**
 * Wraps [WebListingElasticSearchCriterion] to add display name and optional parent faceted item.
 */
class DisplayedFacet (
    val displayName: String,
    val value: WebListingElasticSearchCriterion,
    val parentFacetDelegate: IParentFacetDelegate? = null,
    val isSpecGroupMember: Boolean = false
)
