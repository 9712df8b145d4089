/*
 * Carries a user's profile and account identifiers, mapped from JSON keys by Gson, and extends
 * ModelBase. Text fields default to empty strings. Every numeric identifier and languageID is
 * nullable and starts as null, so an unset ID stays distinct from 0. The identifiers come in pairs
 * per prefix, a TrackingUserID and a UserAuthID, and each is read independently.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase

class TallenixUser : ModelBase() {
    @SerializedName("Address1")
    var address1: String = ""

    @SerializedName("Address2")
    var address2: String = ""

    @SerializedName("BillingPhone")
    var billingPhone: String = ""

    /**
     * Null until the JSON supplies it. The matching centralUserAuthID is a separate field and may
     * be set while this one stays null.
     */
    @SerializedName("CentralTrackingUserID")
    var centralTrackingUserID: Long? = null

    @SerializedName("CentralUserAuthID")
    var centralUserAuthID: Long? = null

    @SerializedName("City")
    var city: String = ""

    @SerializedName("CNTTrackingUserID")
    var cntTrackingUserID: Long? = null

    @SerializedName("CNTUserAuthID")
    var cntUserAuthID: Long? = null

    @SerializedName("CompanyName")
    var companyName: String = ""

    @SerializedName("Country")
    var country: String = ""

    /**
     * Nullable like the other IDs, so code reading it must handle null rather than 0.
     */
    @SerializedName("CRMID")
    var crmID: Long? = null

    @SerializedName("Email")
    var email: String = ""

    @SerializedName("FirstName")
    var firstName: String = ""

    /**
     * An Int rather than a Long, and null when absent.
     */
    @SerializedName("LanguageID")
    var languageID: Int? = null

    @SerializedName("LastName")
    var lastName: String = ""

    @SerializedName("MATTrackingUserID")
    var matTrackingUserID: Long? = null

    @SerializedName("MATUserAuthID")
    var matUserAuthID: Long? = null

    @SerializedName("PostalCode")
    var postalCode: String = ""

    @SerializedName("State")
    var state: String = ""

    @SerializedName("THOTrackingUserID")
    var thoTrackingUserID: Long? = null

    @SerializedName("THOUserAuthID")
    var thoUserAuthID: Long? = null

    @SerializedName("TRKTrackingUserID")
    var trkTrackingUserID: Long? = null

    @SerializedName("TRKUserAuthID")
    var trkUserAuthID: Long? = null

    @SerializedName("Username")
    var username: String = ""

    /**
     * Kept as received; nothing in this class derives it from any UserAuthID field.
     */
    @SerializedName("UserAuthIDHash")
    var userAuthIDHash: String = ""
}
