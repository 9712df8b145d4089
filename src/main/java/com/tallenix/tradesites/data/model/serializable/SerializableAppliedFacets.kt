/*
 * Wraps a list of AppliedFacet in a java.io.Serializable holder object.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import java.io.Serializable

class SerializableAppliedFacets(
    val appliedFacets: List<AppliedFacet>
) : Serializable
