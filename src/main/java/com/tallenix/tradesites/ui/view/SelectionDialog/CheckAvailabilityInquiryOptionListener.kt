package com.tallenix.tradesites.ui.view.SelectionDialog

/**
 * Receives the check-availability inquiry picked in a selection dialog.
 */
interface CheckAvailabilityInquiryOptionListener : SelectionListener {

    fun setInquiry(value: String)
}
