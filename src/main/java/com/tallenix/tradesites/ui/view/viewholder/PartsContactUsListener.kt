/*
 * Callbacks for contacting a part's seller by phone, email, text, a general contact action, or a
 * link.
 */
package com.tallenix.tradesites.ui.view.viewholder

import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel

interface PartsContactUsListener {
    fun contactUsClicked(part: PartsModel)
    fun makePhoneCall(partID: Long, phoneNumber: String, formattedNumber: String)
    fun emailSeller(part: PartsModel)
    fun textSeller(part: PartsModel)
    fun navigateToURL(url: String)
}
