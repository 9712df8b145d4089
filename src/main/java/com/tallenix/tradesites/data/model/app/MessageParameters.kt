/*
 * Mutable holder for one message's sender details, optional offer and video-chat choices. Nullable
 * ids and offer fields stay null unless set, siteId and domainId start at zero, and text fields
 * start empty.
 */
package com.tallenix.tradesites.data.model.app

class MessageParameters {
    var requestorCRMID: Long? = null
    var siteId: Int = 0
    var domainId: Int = 0
    var languageId: Int? = null
    var centralTrackingUserID: Long? = null
    var pubTrackingUserId: Long? = null
    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""
    var phone: String = ""
    var postal: String = ""
    var message: String = ""
    /**
     * Amount and currency are separate nullables, so one can be set without the other.
     */
    var offerAmount: Double? = null
    var offerCurrency: String? = null
    var videoChatService: String = ""
    var videoChatDay: String = ""
    var videoChatTime: String = ""
    var userAuthId: Long? = null
}
