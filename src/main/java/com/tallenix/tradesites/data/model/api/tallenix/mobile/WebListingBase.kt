/*
 * Base for listing models, extending ModelBase and Serializable with site-targeting fields that
 * Gson maps to the JSON keys shown.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase

import java.io.Serializable

open class WebListingBase : ModelBase(), Serializable {
    /**
     * Nullable Long and Boolean here let a value stay unset, distinct from 0 or false.
     */
    @SerializedName("InvokingCentralUserAuthID")
    var invokingCentralUserAuthID: Long? = null

    @SerializedName("OutputUsingBeta")
    var outputUsingBeta: Boolean? = null

    @SerializedName("TargetSite")
    var targetSite: String = ""

    @SerializedName("TargetTopLevelDomain")
    var targetTopLevelDomain: String = ""

    @SerializedName("OutputSite")
    var outputSite: String = ""
}
