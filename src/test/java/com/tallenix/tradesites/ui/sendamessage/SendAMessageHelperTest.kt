/*
 * Plain JUnit tests, without AppTest, of how SendAMessageHelper.createWebEquipmentMessageLead
 * builds the lead from a listing or a part plus MessageParameters, a message type and an inquiry.
 * They check the comments text, the warranty flag, the recipient IDs, the reference type, the
 * phone format and the offer fields. listing() and parameters() give fixed inputs that individual
 * tests adjust.
 */
package com.tallenix.tradesites.ui.sendamessage

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeReferenceType
import com.tallenix.tradesites.data.model.app.MessageParameters
import com.tallenix.tradesites.ui.sendamessage.enums.InquiryValues
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** How the lead the server receives is built from the form, per message type. */
class SendAMessageHelperTest {

    /**
     * A zero retail contact and a null retail group make this a dealer-directed listing, as the
     * second test shows.
     */
    private fun listing() = ListingModel().apply {
        listingID = 55
        dealerCRMID = 7
        retailContactCRMID = 0
        dealerGroupID = 3
        sendAMessageRetailGroupID = null
        baseCategoryID = 1
        listingTitle = "2019 ACME 310"
    }

    /**
     * The video chat fields are always set, but only the VIDEO_CHAT comments include them.
     */
    private fun parameters(phone: String = "+14075556789") = MessageParameters().apply {
        siteId = 7
        message = "Is it still there?"
        this.phone = phone
        videoChatService = "Android"
        videoChatTime = "8am - 12pm"
        videoChatDay = "Monday - Jan 5"
    }

    @Test
    fun commentsCarryTheInquiryAndTheVideoChatChoicesByMessageType() {
        val email = SendAMessageHelper.createWebEquipmentMessageLead(listing(), parameters(), MessageType.EMAIL, InquiryValues.SEND_MESSAGE)
        assertEquals("Is it still there?", email.comments)
        val availability = SendAMessageHelper.createWebEquipmentMessageLead(listing(), parameters(), MessageType.CHECK_AVAILABILITY, InquiryValues.DISCUSS_FINANCING)
        // For other types the inquiry's label is put before the message, joined by " - ".
        assertEquals("Discuss Financing - Is it still there?", availability.comments)
        val videoChat = SendAMessageHelper.createWebEquipmentMessageLead(listing(), parameters(), MessageType.VIDEO_CHAT, InquiryValues.VIDEO_CHAT)
        // Video chat comments join the inquiry label, the message, and the service, time and day
        // choices in this fixed wording.
        assertEquals("Video Chat - Video Chat Request: Is it still there? - Chat Service: Android, Requested Video Chat Time: 8am - 12pm, " +
                "Requested Video Chat Day: Monday - Jan 5", videoChat.comments)
        assertFalse(videoChat.warrantyRequest)
        // Of the types tried here, only WARRANTY sets warrantyRequest.
        assertTrue(SendAMessageHelper.createWebEquipmentMessageLead(listing(), parameters(), MessageType.WARRANTY, InquiryValues.CHECK_WARRANTY).warrantyRequest)
    }

    @Test
    fun recipientReferenceAndPhoneFollowTheListing() {
        val toDealer = SendAMessageHelper.createWebEquipmentMessageLead(listing(), parameters(), MessageType.EMAIL, InquiryValues.SEND_MESSAGE)
        assertEquals(7L, toDealer.directToCRMID)
        assertEquals(3, toDealer.dealerGroupID)
        assertEquals(WebEquipmentMessageeReferenceType.Listings, toDealer.referenceType)
        // The default phone, with its country code, is formatted as "(407) 555-6789".
        assertEquals("(407) 555-6789", toDealer.senderPhone)

        // A nonzero retail contact and a retail group send the lead to those IDs; with
        // baseCategoryID 81 the reference type is Attachments.
        val retail = listing().apply { retailContactCRMID = 9; sendAMessageRetailGroupID = 4; baseCategoryID = 81 }
        val toRetail = SendAMessageHelper.createWebEquipmentMessageLead(retail, parameters("555-6789"), MessageType.EMAIL, InquiryValues.SEND_MESSAGE)
        assertEquals(9L, toRetail.directToCRMID)
        assertEquals(4, toRetail.dealerGroupID)
        assertEquals(WebEquipmentMessageeReferenceType.Attachments, toRetail.referenceType)
        // A seven-digit number is passed through unchanged.
        assertEquals("555-6789", toRetail.senderPhone)
    }

    @Test
    fun anOfferCarriesAmountAndCurrencyAndAPartLeadItsOwnSource() {
        val offer = SendAMessageHelper.createWebEquipmentMessageLead(listing(),
            parameters().apply { offerAmount = 42000.0; offerCurrency = "CAD" }, MessageType.OFFER, InquiryValues.SEND_MESSAGE)
        assertEquals(42000.0, offer.offerAmount!!, 0.0)
        assertEquals("CAD", offer.offerCurrencyCode)

        // The part overload takes no type or inquiry; an empty manufacturer leaves the subject as
        // "Part #: " plus the number, and sourceSiteID comes from the part.
        val part = PartsModel().apply { partID = 12; partNumber = "AB1"; manufacturer = ""; dealerCRMID = 7; sourceSiteID = 15 }
        val lead = SendAMessageHelper.createWebEquipmentMessageLead(part, parameters())
        assertEquals(WebEquipmentMessageeReferenceType.Parts, lead.referenceType)
        assertEquals("Part #: AB1", lead.subject)
        assertEquals(15, lead.sourceSiteID)
        assertEquals("Is it still there?", lead.comments)
    }
}
