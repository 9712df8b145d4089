/*
 * Picks the numResults manufacturers with the highest counts and returns them sorted by display
 * text, but returns an empty list when numResults is at least the list size.
 */
package com.tallenix.tradesites.helpers

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty

class FacetedOptionHelper {

    companion object  {
        fun GetTopManufacturers(manufacturers: List<WebListingElasticSearchFacetedSearchProperty>, numResults: Int): List<WebListingElasticSearchFacetedSearchProperty> {
            if (numResults >= manufacturers.count())
                return emptyList()
            return manufacturers.sortedByDescending { it.count }.subList(0, numResults).sortedBy { it.displayText }
        }

    }


}
