/*
 * Holds one contact record that Gson fills from the JSON keys named in each @SerializedName, so
 * those strings must match the payload's keys exactly, case included. Every field has a default,
 * so a key missing from the payload leaves an empty string, 0 or null instead of failing the
 * parse. Shipping and mailing addresses are two parallel groups of the same eight fields, filled
 * independently of each other.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class InternalCRMContact : ModelBase() {
    @SerializedName("CRMID")
    var crmID: Long = 0
    @SerializedName("LanguageID")
    var languageID: Int? = null
    @SerializedName("ParentAccountCRMID")
    var parentAccountCRMID: Long? = null
    @SerializedName("FirstName")
    var firstName: String = String()
    @SerializedName("LastName")
    var lastName: String = String()
    /**
     * Read as its own key; nothing here builds it from firstName and lastName, so the three can
     * disagree.
     */
    @SerializedName("FullName")
    var fullName: String = String()
    @SerializedName("ParentAccountName")
    var parentAccountName: String = String()
    @SerializedName("BusinessPhone")
    var businessPhone: String = String()
    @SerializedName("Email")
    var email: String = String()
    @SerializedName("Email2")
    var email2: String = String()
    @SerializedName("Email3")
    var email3: String = String()
    @SerializedName("Currency")
    var currency: String = String()
    @SerializedName("ShippingAddress1")
    var shippingAddress1: String = String()
    @SerializedName("ShippingAddress2")
    var shippingAddress2: String = String()
    @SerializedName("ShippingAddress3")
    var shippingAddress3: String = String()
    @SerializedName("ShippingCity")
    var shippingCity: String = String()
    @SerializedName("ShippingCounty")
    var shippingCounty: String = String()
    @SerializedName("ShippingState")
    var shippingState: String = String()
    @SerializedName("ShippingCountry")
    var shippingCountry: String = String()
    @SerializedName("ShippingPostalCode")
    var shippingPostalCode: String = String()
    @SerializedName("MailingAddress1")
    var mailingAddress1: String = String()
    @SerializedName("MailingAddress2")
    var mailingAddress2: String = String()
    @SerializedName("MailingAddress3")
    var mailingAddress3: String = String()
    @SerializedName("MailingCity")
    var mailingCity: String = String()
    @SerializedName("MailingCounty")
    var mailingCounty: String = String()
    @SerializedName("MailingState")
    var mailingState: String = String()
    @SerializedName("MailingCountry")
    var mailingCountry: String = String()
    @SerializedName("MailingPostalCode")
    var mailingPostalCode: String = String()
    @SerializedName("WebPrimaryPhone")
    var webPrimaryPhone: String = String()
    @SerializedName("CallStatsPhoneNumber")
    var callStatsPhoneNumber: String = String()
}
