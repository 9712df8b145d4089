/*
 * A named criterion with string values, for listing searches, also Java-Serializable for transfer
 * between components.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class WebListingElasticSearchCriterion : Serializable {
    @SerializedName("Name") var name: String = ""
    @SerializedName("Values") var values: List<String> = emptyList()
}
