/*
 * A Gson model of one user registration that is mapped field by field to and from JSON under the
 * keys named in each annotation. It extends ModelBase, and it can be subclassed. Every property
 * has a default value, so the class can be built with no arguments. When Gson builds it that way,
 * any key that is absent from the JSON keeps its default instead of becoming null. The class
 * carries account, tracking, contact and address data, but it holds no behaviour of its own.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Open so that more specific registration models can inherit every mapped field.
 */
open class Registration : ModelBase() {
    /**
     * Nullable fields stay null when their key is missing. Non-null numeric fields read 0 instead,
     * so code cannot tell an absent key from a real zero.
     */
    @SerializedName("BidCardNumber") var bidCardNumber: Long? = null
    @SerializedName("CRMID") var cRMID: Long = 0
    @SerializedName("CentralTrackingUserID") var centralTrackingUserID: Long = 0
    @SerializedName("CentralUserAuthid") var centralUserAuthid: Long = 0
    @SerializedName("ControllerTrackingUserId") var controllerTrackingUserId: Long = 0
    @SerializedName("HostedSiteCRMID") var hostedSiteCRMID: Int = 0
    @SerializedName("LCID") var lCID: Int? = null
    @SerializedName("LanguageID") var languageID: Int? = null
    @SerializedName("LastTaskOrderID") var lastTaskOrderID: Int = 0
    @SerializedName("LeadCRMID") var leadCRMID: Long = 0
    @SerializedName("MachineryTrackingUserId") var machineryTrackingUserId: Long = 0
    @SerializedName("PaidBlock") var paidBlock: Short = 0
    @SerializedName("PasswordStrengthVersion") var passwordStrengthVersion: Short? = null
    @SerializedName("ProcessorTrackingUserId") var processorTrackingUserId: Long = 0
    @SerializedName("RefreshSecurity") var refreshSecurity: Short = 0
    @SerializedName("RegistrationSiteID") var registrationSiteID: Int? = null
    @SerializedName("SkipEmailToRegistrant") var skipEmailToRegistrant: Boolean? = null
    @SerializedName("StartInternalVerificationTO") var startInternalVerificationTO: Boolean? = null
    @SerializedName("StateTyped") var stateTyped: Boolean = false
    @SerializedName("TractorHouseTrackingUserId") var tractorHouseTrackingUserId: Long = 0
    @SerializedName("TruckTrackingUserId") var truckTrackingUserId: Long = 0
    @SerializedName("UserCreationTypeID") var userCreationTypeID: Int? = null

    /**
     * Text fields default to empty strings, so readers never need null checks, but an empty value
     * may also mean the key was absent.
     */
    @SerializedName("Username") var username = ""
    @SerializedName("Password") var password = ""
    /**
     * Defaults to UNKNOWN when the JSON has no SiteID. Which JSON values map to which SiteNames
     * constants depends on that enum's own declaration.
     */
    @SerializedName("SiteID") var siteID : SiteNames = SiteNames.UNKNOWN
    @SerializedName("Email") var email = ""

    /**
     * Both dates default to the moment the object is built, so an unset date looks like a current
     * timestamp rather than null.
     */
    @SerializedName("CreationDate") var creationDate: Date = Date()
    @SerializedName("LastAccess") var lastAccess: Date = Date()

    @SerializedName("FirstName") var firstName = ""
    @SerializedName("LastName") var lastName = ""
    @SerializedName("CompanyName") var companyName = ""

    @SerializedName("Address1") var address1 = ""
    @SerializedName("Address2") var address2 = ""
    @SerializedName("Address3") var address3 = ""
    @SerializedName("City") var city = ""
    @SerializedName("State") var state = ""
    @SerializedName("PostalCode") var postalCode = ""
    @SerializedName("Country") var country = ""
    @SerializedName("Phone") var phone = ""
    @SerializedName("Fax") var fax = ""
    @SerializedName("AlternatePhone") var alternatePhone = ""
    @SerializedName("TimeZone") var timeZone = ""
    @SerializedName("TLD") var tLD = ""

    @SerializedName("RemoteIP") var remoteIP = ""
}
