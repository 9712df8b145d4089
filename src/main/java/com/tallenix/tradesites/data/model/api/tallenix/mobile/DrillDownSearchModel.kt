/*
 * Wraps a single facet found under the JSON key FacetedOption, which differs from the property
 * name. The property stays null when the key is absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch

class DrillDownSearchModel {
    @SerializedName("FacetedOption")
    var drillDownSearch: WebListingElasticSearchFacetedSearch? = null
}
