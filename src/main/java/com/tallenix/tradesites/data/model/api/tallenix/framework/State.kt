/*
 * A Gson model of one state or province, linked to its country and carrying a review status.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class State : ModelBase() {
    /**
     * Gson matches keys case-sensitively, so this lower-case "countryID" must match the wire
     * exactly, unlike the capitalised keys beside it.
     */
    @SerializedName("countryID") var countryID: Int = 0
    @SerializedName("StateID") var stateID: Int = 0
    @SerializedName("Name") var name: String = ""
    @SerializedName("StateCode") var stateCode: String = ""
    @SerializedName("Status") var status: eStateStatus = eStateStatus.PENDING
    @SerializedName("Country") var country: String = ""

    /**
     * Gson matches constants by their names.
     */
    enum class eStateStatus {ACTIVE, PENDING, EXTERNAL}
}
