package com.tallenix.tradesites.ui.view.SelectionDialog

/**
 * Receives the inquiry picked in a selection dialog of the send-a-message form.
 */
interface SendMessageInquiryOptionListener : SelectionListener {

    fun setInquiry(value: String)
}
