package com.tallenix.tradesites.ui.sendamessage

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageLead
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeReferenceType
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeStatus
import com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage.WebEquipmentMessageeType
import com.tallenix.tradesites.data.model.app.MessageParameters
import com.tallenix.tradesites.helpers.BaseCategoryHelper
import com.tallenix.tradesites.ui.sendamessage.enums.InquiryValues
import com.tallenix.tradesites.ui.sendamessage.enums.MessageType
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class SendAMessageHelper {
				companion object {
								/**
								 * On Send A Message, display different Inquiry values based on the value of messageType
								 *
								 * @param messageType The value to check for and determine which list to display
								 * @return A list of values to choose from
								 */
								fun getInquiryValues(messageType: MessageType): List<InquiryValues> {
												// Only CHECK_AVAILABILITY offers inquiry choices,
												// and list order is the order shown to the user.
												// Every other type gets an empty list.
												return when (messageType) {
																MessageType.CHECK_AVAILABILITY -> {
																				listOf(
																								InquiryValues.CHECK_AVAILABILITY,
																								InquiryValues.REQUEST_MORE_PHOTOS,
																								InquiryValues.DISCUSS_FINANCING,
																								InquiryValues.ASK_A_QUESTION
																				)
																}
																else -> emptyList()
												}
								}
								
								/**
								 * Get the hint value for the Message EditText
								 *
								 * @param inquiry The selected inquiry
								 * @param yearMakeModel The year make model of the listing
								 * @param siteName The site name of this site
								 * @return A String with the correct hint
								 */
								fun getMessagePrompt(inquiry: InquiryValues, yearMakeModel: String, siteName: String): String {
												// Inquiries without a prompt get an empty hint. The
												// warranty prompt omits the site name.
												return when (inquiry) {
																InquiryValues.ASK_A_QUESTION -> {
																				"I have a question about the $yearMakeModel you have listed on $siteName.com"
																}
																InquiryValues.CHECK_AVAILABILITY -> {
																				"I'd like to know if the $yearMakeModel you have listed on $siteName.com is still available."
																}
																InquiryValues.CHECK_WARRANTY -> {
																				"I am interested in having a warranty included with the $yearMakeModel"
																}
																InquiryValues.DISCUSS_FINANCING -> {
																				"I'd like to discuss financing for the $yearMakeModel you have listed on $siteName.com"
																}
																InquiryValues.REQUEST_MORE_PHOTOS -> {
																				"I'd like to request additional photos of the $yearMakeModel you have listed on $siteName.com"
																}
																InquiryValues.VIDEO_CHAT -> {
																				"I’d like to schedule a video chat to talk about the $yearMakeModel you have listed on $siteName.com."
																}
																else -> return ""
												}
								}
								
								/**
								 * Extension function to format a message to send. If it is for a video chat or a check availability,
								 * add that request type before the message
								 *
								 * @param messageType Enum value indicating this is a video chat request, check availability request, or other
								 * @param inquiry Selected inquiry for Check Availability actions
								 * @return A formatted String message
								 */
								private fun MessageParameters.formattedMessage(
												messageType: MessageType,
												inquiry: InquiryValues,
								): String {
												return when (messageType) {
																MessageType.VIDEO_CHAT -> {
																				// Produces "<inquiry> - Video Chat Request:
																				// <message> - Chat Service: <service>, Requested
																				// Video Chat Time: <time>, Requested Video Chat Day:
																				// <day>". Null video chat fields are interpolated as
																				// "null".
																				val message = inquiry.displayText + " - Video Chat Request: " + this.message
																				val device = " - Chat Service: ${this.videoChatService}"
																				val time = ", Requested Video Chat Time: ${this.videoChatTime}"
																				val day = ", Requested Video Chat Day: ${this.videoChatDay}"
																
																				return message + device + time + day
																}
																MessageType.CHECK_AVAILABILITY -> {
																				// Check-availability messages are prefixed with the
																				// chosen inquiry, as in "<inquiry> - <message>".
																				val message = inquiry.displayText + " - " + this.message
																				return message
																}
																else -> this.message
												}
								}
								
								/**
								 * Create the web equipment message lead object for an inventory item
								 *
								 * @param details The DetailsModel from the item
								 * @param messageParameters User and site info as well as message from the user
								 * @param messageType Enum value indicating this is a video chat request, check availability request, or other
								 * @param inquiry Selected inquiry for Check Availability actions
								 */
								fun createWebEquipmentMessageLead(
												details: DetailsModel,
												messageParameters: MessageParameters,
												messageType: MessageType,
												inquiry: InquiryValues,
								): WebEquipmentMessageLead {
												// Each call builds a new lead, so leads never share
												// state between sends.
												val equipmentMessageLead = WebEquipmentMessageLead()
												equipmentMessageLead.apply {
																baseCategoryID = details.baseCategoryID
																categoryID = details.categoryID.toInt()
																comments = messageParameters.formattedMessage(messageType, inquiry)
																dealerBranchName = details.dealer
																// A positive retail contact CRM ID wins. Zero or
																// negative means "not set", so the lead goes to the
																// dealer CRM instead.
																directToCRMID = if (details.retailContactCRMID > 0L)
																				details.retailContactCRMID
																else
																				details.dealerCRMID
																domainID = messageParameters.domainId
																// A retail send-a-message group, when present,
																// overrides the dealer's own group.
																dealerGroupID = details.sendAMessageRetailGroupID ?: details.dealerGroupID
																equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
																equipmentMessageType = WebEquipmentMessageeType.Lead
																showroomListing = false
																languageID = messageParameters.languageId
																machineCountryID = details.listingCountryID
																manufacturer = details.manufacturer
																model = details.model
																originatingSiteID = messageParameters.siteId
																pubTrackingUserID = messageParameters.centralTrackingUserID
																referenceID = details.listingID
																// A null base category is checked as 0, so only a
																// category that isAttachment accepts is sent as an
																// attachment reference.
																referenceType = if (BaseCategoryHelper.isAttachment(details.baseCategoryID ?: 0))
																				WebEquipmentMessageeReferenceType.Attachments
																else
																				WebEquipmentMessageeReferenceType.Listings
																// The originating, target and source site all use
																// the current site ID for inventory leads.
																siteID = messageParameters.siteId
																senderFirstName = messageParameters.firstName
																senderLastName = messageParameters.lastName
																senderEmail = messageParameters.email
																senderPhone = messageParameters.formattedPhone()
																senderPostalCode = messageParameters.postal
																sourceSiteID = messageParameters.siteId
																subject = details.listingTitle
																// Fixed to ".com", matching the "$siteName.com"
																// wording in the message prompts.
																topLevelDomain = ".com"
																// This flag depends only on the inquiry, not on
																// messageType.
																warrantyRequest = inquiry == InquiryValues.CHECK_WARRANTY
																offerAmount = messageParameters.offerAmount
																offerCurrencyCode = messageParameters.offerCurrency
												}
												return equipmentMessageLead
								}
								
								/**
								 * Create the web equipment message lead object for a listing
								 *
								 * @param listing The ListingModel from the item
								 * @param messageParameters User and site info as well as message from the user
								 * @param messageType Enum value indicating this is a video chat request, check availability request, or other
								 * @param inquiry Selected inquiry for Check Availability actions
								 */
								fun createWebEquipmentMessageLead(
												listing: ListingModel,
												messageParameters: MessageParameters,
												messageType: MessageType,
												inquiry: InquiryValues,
								): WebEquipmentMessageLead {
												val equipmentMessageLead = WebEquipmentMessageLead()
												equipmentMessageLead.apply {
																baseCategoryID = listing.baseCategoryID
																// Listing categories are assigned as-is, while
																// DetailsModel categories are converted with
																// toInt().
																categoryID = listing.categoryID
																comments = messageParameters.formattedMessage(messageType, inquiry)
																dealerBranchName = listing.dealer
																directToCRMID = if (listing.retailContactCRMID > 0L)
																				listing.retailContactCRMID
																else
																				listing.dealerCRMID
																domainID = messageParameters.domainId
																dealerGroupID = listing.sendAMessageRetailGroupID ?: listing.dealerGroupID
																equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
																equipmentMessageType = WebEquipmentMessageeType.Lead
																showroomListing = false
																languageID = messageParameters.languageId
																machineCountryID = listing.listingCountryID
																manufacturer = listing.manufacturer
																model = listing.model
																originatingSiteID = messageParameters.siteId
																pubTrackingUserID = messageParameters.centralTrackingUserID
																referenceID = listing.listingID
																referenceType = if (BaseCategoryHelper.isAttachment(listing.baseCategoryID ?: 0))
																				WebEquipmentMessageeReferenceType.Attachments
																else
																				WebEquipmentMessageeReferenceType.Listings
																siteID = messageParameters.siteId
																senderFirstName = messageParameters.firstName
																senderLastName = messageParameters.lastName
																senderEmail = messageParameters.email
																senderPhone = messageParameters.formattedPhone()
																senderPostalCode = messageParameters.postal
																sourceSiteID = messageParameters.siteId
																subject = listing.listingTitle
																topLevelDomain = ".com"
																warrantyRequest = inquiry == InquiryValues.CHECK_WARRANTY
																offerAmount = messageParameters.offerAmount
																offerCurrencyCode = messageParameters.offerCurrency
												}
												return equipmentMessageLead
								}
								
								/**
								 * Create a web equipment message lead for a part
								 *
								 * @param part The PartsModel from the item
								 * @param messageParameters User and site info as well as message from the user
								 */
								fun createWebEquipmentMessageLead(
												part: PartsModel,
												messageParameters: MessageParameters,
								): WebEquipmentMessageLead {
												val equipmentMessageLead = WebEquipmentMessageLead()
												equipmentMessageLead.apply {
																// Part leads send the raw message with no inquiry or
																// video chat prefix. No warranty or offer fields are
																// set, so they keep the lead's defaults.
																comments = messageParameters.message
																dealerBranchName = part.dealerName
																dealerGroupID = part.retailSendAMessageGroupID ?: part.dealerGroupID
																directToCRMID = if (part.retailContactCRMID > 0L)
																				part.retailContactCRMID
																else
																				part.dealerCRMID
																domainID = messageParameters.domainId
																equipmentMessageStatus = WebEquipmentMessageeStatus.ACTIVE
																equipmentMessageType = WebEquipmentMessageeType.Lead
																showroomListing = false
																languageID = messageParameters.languageId
																manufacturer = part.manufacturer ?: ""
																originatingSiteID = messageParameters.siteId
																partNumber = part.partNumber
																machineCountryID = part.listingCountryID
																pubTrackingUserID = messageParameters.centralTrackingUserID
																referenceID = part.partID
																referenceType = WebEquipmentMessageeReferenceType.Parts
																siteID = messageParameters.siteId
																senderFirstName = messageParameters.firstName
																senderLastName = messageParameters.lastName
																senderEmail = messageParameters.email
																senderPhone = messageParameters.formattedPhone()
																senderPostalCode = messageParameters.postal
																// Unlike listing leads, the source site comes from
																// the part, not from the current site ID.
																sourceSiteID = part.sourceSiteID
																// trim() removes the leading space left when the
																// manufacturer is null. That gives "Part #: 123"
																// rather than " Part #: 123".
																subject = "${part.manufacturer ?: ""} Part #: ${part.partNumber}".trim()
																topLevelDomain = ".com"
												}
												return equipmentMessageLead
								}
								
								/**
								 * Extension to format a LocalDateTime into a String
								 *
								 * @return A capitalized day of the week with the localized medium date up to its first comma
								 */
								fun LocalDateTime.formatDate(): String {
												val formatter =
																DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
												// The weekday comes from the enum constant name, so
												// "MONDAY" becomes "Monday". It is always English,
												// even though the date part below follows the
												// default locale.
												val day =
																this.dayOfWeek.name.substring(startIndex = 0, endIndex = 1) + this.dayOfWeek.name.substring(startIndex = 1).lowercase()
												
												// Only the text before the first comma of the
												// localized medium date-time is kept, which drops
												// the year and time in formats that place a comma
												// after the day. If the locale's pattern has no
												// comma, the whole date-time string is kept.
												val date = this.format(formatter).substringBefore(',')
												
												// Send back the formatted day and date
												return "$day - $date"
								}
								
								/**
								 * Extension to format a MessageParameters phone so it can be sent with the web equipment message lead
								 *
								 * @return A formatted phone string in the format of: (407) 555-6789, or the phone unchanged
								 */
								private fun MessageParameters.formattedPhone(): String {
												// The three branches below all produce "(407)
												// 555-6789" style output from different inputs:
												// "+14075556789" (12 chars), "+4075556789" (11
												// chars) and "4075556789" (10 chars). Any other
												// length is returned unchanged at the end.
												// Characters are never checked to be digits.
												var formattedPhone = "("
												if (this.phone.length == 12 && this.phone[0] == '+') {
																// The first two characters, the '+' and one country
																// digit, are skipped. Index 4 closes the area code
																// with ") " and index 7 adds "-". So "+14075556789"
																// becomes "(407) 555-6789".
																this.phone.forEachIndexed { index: Int, _: Char ->
																				if (index < 2) return@forEachIndexed
																				else
																								if (index == 4) {
																												formattedPhone += "${this.phone[index]}) "
																								} else if (index == 7)
																												formattedPhone += "${this.phone[index]}-"
																								else
																								formattedPhone += this.phone[index]
																}
																return formattedPhone
												} else if (this.phone.length == 11 && this.phone[0] == '+') {
																// Only the leading '+' is skipped here. The closing
																// paren and dash therefore move one index earlier,
																// to 3 and 6, than in the 12-character branch.
																this.phone.indices.forEachIndexed { index, _ ->
																				if (index < 1) return@forEachIndexed
																				else
																								if (index == 3)
																												formattedPhone += "${this.phone[index]}) "
																								else if (index == 6)
																												formattedPhone += "${this.phone[index]}-"
																								else
																								formattedPhone += this.phone[index]
																}
																
																return formattedPhone
												} else if (this.phone.length == 10) {
																// With no prefix to skip, the paren follows index 2
																// and the dash follows index 5. So "4075556789"
																// becomes "(407) 555-6789".
																this.phone.indices.forEach { index ->
																				if (index == 2)
																								formattedPhone += "${this.phone[index]}) "
																				else if (index == 5)
																								formattedPhone += "${this.phone[index]}-"
																				else
																								formattedPhone += this.phone[index]
																}
																
																return formattedPhone
												}
												
												return this.phone
								}
				}
}
