/*
 * Carries an email check result and an optional suggested address.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class EmailValidation : ModelBase() {
    @SerializedName("Email")
    var email: String = ""

    @SerializedName("DidYouMean")
    var didYouMean: String = ""

    /**
     * Defaults to true, so a response lacking this key reads as valid.
     */
    @SerializedName("IsValidEmail")
    var isValidEmail: Boolean = true
}
