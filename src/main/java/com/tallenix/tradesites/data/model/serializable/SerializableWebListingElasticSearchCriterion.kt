/*
 * Wraps a list of WebListingElasticSearchCriterion in a Serializable holder; serializing the
 * holder also serializes every element.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import java.io.Serializable

class SerializableWebListingElasticSearchCriterion(
    val facetedItems: List<WebListingElasticSearchCriterion>
) : Serializable
