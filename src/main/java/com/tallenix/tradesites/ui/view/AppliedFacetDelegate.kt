/*
 * A callback through which a view asks its owner to remove an applied facet.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet

interface AppliedFacetDelegate {
    fun removeAppliedFacet(facetedItem: AppliedFacet)
}
