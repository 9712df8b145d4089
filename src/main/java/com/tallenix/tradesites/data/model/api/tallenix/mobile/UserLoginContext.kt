/*
 * Login request body with domain, username and password; unlike the context classes it has no base
 * class, and each field defaults to empty.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

class UserLoginContext {
    @SerializedName("Domain")
    var domain: String = ""

    @SerializedName("Username")
    var username: String = ""

    @SerializedName("Password")
    var password: String = ""
}
