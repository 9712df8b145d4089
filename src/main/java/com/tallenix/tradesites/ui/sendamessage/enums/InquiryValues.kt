/*
 * Display labels for the inquiry options, kept as text on every constant so screens can show them
 * directly.
 */
package com.tallenix.tradesites.ui.sendamessage.enums

enum class InquiryValues(var displayText: String) {
    CHECK_AVAILABILITY("Check Availability"),
    REQUEST_MORE_PHOTOS("Request More Photos"),
    DISCUSS_FINANCING("Discuss Financing"),
    ASK_A_QUESTION("Ask a Question"),
    SEND_MESSAGE("Send Message"),
    CHECK_WARRANTY("Check Warranty"),
    VIDEO_CHAT("Video Chat")
}
