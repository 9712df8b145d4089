/*
 * Binds one parts listing to a recycled RecyclerView row: bind copies the model's fields into the
 * row's views, loads the first photo with Picasso, then wires the call, text, contact and buy-now
 * buttons. Because rows are reused, every optional view has its visibility set on both branches,
 * so state from an earlier listing never leaks into this one. The part field is set at the start
 * of bind, and every button click handler reads it later. Clicks are passed to the injected
 * listeners, and a raw phone number is reformatted for display before it is handed on.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import com.tallenix.tradesites.ui.view.RecyclerViewItemListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

import java.util.Hashtable

class PartsListCellViewHolder(
    itemView: View,
    private val itemClickListener: RecyclerViewItemListener,
    private val contactUsListener: PartsContactUsListener,
    private val buyNowListener: (url: String) -> Unit,
    private val environment: EnvironmentProvider.Environment
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned at the top of bind; the button helpers read it, so they must not run before the
     * first bind or the lateinit access throws.
     */
    private lateinit var part: PartsModel

    fun bind(part: PartsModel) {
        this.part = part

        // The row click reports only the part ID, with an empty string and null as the other two
        // arguments.
        itemView.setOnClickListener { itemClickListener.onItemSelected(part.partID, "", null) }

        // Trimming removes the stray space when either the manufacturer or the part number is
        // empty, e.g. "" + " " + "X100" becomes "X100".
        itemView.findViewById<TextView>(R.id.listing_title).text = (part.manufacturer + " " + part.partNumber).trim()

        part.partLocation.let { partLocation ->
            if (partLocation != null && partLocation.shouldDisplayLocation) {
                // Title and text are only written when the location is shown; when it is hidden,
                // the stale text stays but the whole layout is GONE.
                itemView.findViewById<TextView>(R.id.part_location_title).text = partLocation.displayTitle
                itemView.findViewById<TextView>(R.id.part_location_text_view).text = partLocation.formattedLocation
            }
            // The same null-and-flag test as above decides visibility, so a missing location and a
            // location with shouldDisplayLocation false both hide the block.
            itemView.findViewById<LinearLayout>(R.id.part_location_layout).visibility = if (partLocation != null && partLocation.shouldDisplayLocation) View.VISIBLE else View.GONE
        }

        // The quantity row depends on partNumber being non-empty, not on the quantity value
        // itself, so a quantity of 0 is still shown as "0".
        if (part.partNumber.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.available_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.available_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.available_value).text = part.quantity.toString()
        } else {
            itemView.findViewById<TextView>(R.id.available_field).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.available_value).visibility = View.GONE
        }

        // Each of the following label/value pairs is toggled together, so a label never appears
        // without its value.
        if (part.updated.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.updated_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.updated_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.updated_value).text = part.updated
        } else {
            itemView.findViewById<TextView>(R.id.updated_field).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.updated_value).visibility = View.GONE
        }

        if (part.condition.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.condition_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.condition_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.condition_value).text = part.condition
        } else {
            itemView.findViewById<TextView>(R.id.condition_value).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.condition_field).visibility = View.GONE
        }

        if (part.description.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.description).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.description).text = part.description
        } else {
            itemView.findViewById<TextView>(R.id.description).visibility = View.GONE
        }

        if (part.dealerName.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.sold_by_field).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.sold_by_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.sold_by_value).text = part.dealerName
        } else {
            itemView.findViewById<TextView>(R.id.sold_by_field).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.sold_by_value).visibility = View.GONE
        }

        (part.pictureUrlList.size.toString()).apply {
            // Shows the total number of picture URLs, e.g. "3" for three URLs and "0" for an empty
            // list.
            itemView.findViewById<TextView>(R.id.text_images_count).text = this
        }

        itemView.findViewById<TextView>(R.id.text_listing_price).text = part.retailPriceString

        // Only the first URL is loaded as the row's thumbnail; an empty list falls back to the
        // placeholder.
        if (part.pictureUrlList.isNotEmpty()) {
            setImageWithPicasso(part.pictureUrlList[0])
        } else {
            setImageWithPicasso()
        }

        setButtons()
    }

    /**
     * The empty default routes a call with no argument straight to the placeholder branch without
     * starting a Picasso request.
     */
    private fun setImageWithPicasso(url: String = "") {
        if (url.isNotEmpty()) {
            // fit() sizes the request to the ImageView, and LOW priority lets other image loads go
            // first.
            val creator: RequestCreator = Picasso.get().load(url).fit().centerCrop()
                    .priority(Picasso.Priority.LOW)
                    .error(R.drawable.missing_photo)
            creator.into(itemView.findViewById<ImageView>(R.id.image_main_photo), object : Callback {
                override fun onSuccess() {
                    // The scale type is reset on success because a recycled ImageView may still
                    // have CENTER_INSIDE from an earlier failed or empty load.
                    itemView.findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_CROP
                }

                override fun onError(e: Exception) {
                    // The placeholder is shown centered and unscaled rather than cropped, matching
                    // the no-URL branch below.
                    itemView.findViewById<ImageView>(R.id.image_main_photo).setImageResource(R.drawable.missing_photo)
                    itemView.findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            })
        } else {
            itemView.findViewById<ImageView>(R.id.image_main_photo).setImageResource(R.drawable.missing_photo)
            itemView.findViewById<ImageView>(R.id.image_main_photo).scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun setButtons() {
        // The three helpers are independent, but all read the part field, so they run only after
        // bind has assigned it.
        setCallandTextButtons()
        setContactButtons()
        setBuyNowListener()
    }

    private fun setCallandTextButtons() {
        // The visible label uses the model's pre-formatted number, while the click passes the raw
        // number and a locally formatted copy.
        itemView.findViewById<TextView>(R.id.text_part_call_seller).text = part.retailFormattedPhoneNumber
        itemView.findViewById<RelativeLayout>(R.id.button_call).setOnClickListener {
            contactUsListener.makePhoneCall(
                part.partID,
                part.retailPhoneNumber,
                formattedNumber(part.retailPhoneNumber)
            )
        }
        // The text button is shown and wired only when texting is enabled; otherwise it is hidden,
        // and any listener from an earlier bind stays on the hidden view.
        if (part.isRetailPhoneNumberTextEnabled) {
            itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.text_part_text_seller).text = part.retailFormattedPhoneNumber
            itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).setOnClickListener { contactUsListener.textSeller(part) }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.button_text_Seller).visibility = View.GONE
        }
    }

    private fun setContactButtons() {
        // The contact, Messenger and WhatsApp buttons all share one contactUsClicked handler; only
        // the email button uses its own callback.
        itemView.findViewById<RelativeLayout>(R.id.button_contact_us).setOnClickListener { contactUsListener.contactUsClicked(part) }
        itemView.findViewById<RelativeLayout>(R.id.button_parts_email_seller).setOnClickListener { contactUsListener.emailSeller(part) }
        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).setOnClickListener { contactUsListener.contactUsClicked(part) }
        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).setOnClickListener { contactUsListener.contactUsClicked(part) }
        // All four buttons are hidden first, then the count below reveals only the ones that
        // apply.
        itemView.findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.button_parts_email_seller).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.GONE
        itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.GONE

        // Three or more contact options collapse into a single "contact us" button
        val options = getContactOptions(part)
        // The count adds texting and buy-now to the map's options. For example, showSAM true plus
        // a WhatsApp URL plus texting gives 3, so only the contact-us button appears.
        var count = options.size
        if (part.isRetailPhoneNumberTextEnabled) {
            count += 1
        }

        if (!part.buyNowURL.isNullOrEmpty()) {
            count += 1
        }

        // With 1 or 2, each option in the map gets its own button; with 0, all four stay hidden.
        if (count >= 3) {
            itemView.findViewById<RelativeLayout>(R.id.button_contact_us).visibility = View.VISIBLE
        } else if (count >= 1) {
            // Only the keys are read here, and the map's iteration order has no effect because
            // each key just turns on its own button.
            options.keys.forEach {
                when (it) {
                    "Email Seller" -> itemView.findViewById<RelativeLayout>(R.id.button_parts_email_seller).visibility = View.VISIBLE
                    "Messenger" -> itemView.findViewById<RelativeLayout>(R.id.button_fb_messenger).visibility = View.VISIBLE
                    "WhatsApp" -> itemView.findViewById<RelativeLayout>(R.id.button_whats_app).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds a new map on each call; keys must match the when labels in setContactButtons exactly,
     * or no button is shown for that option.
     */
    private fun getContactOptions(part: PartsModel): Hashtable<String, String> {
        val options = Hashtable<String, String>()

        if (part.showSAM) {
            // The stored value is never read by setContactButtons; only the key's presence
            // matters.
            options["Email Seller"] = part.callStatPhoneNumber
        }
        if (!part.fBMessengerURL.isNullOrEmpty()) {
            options["Messenger"] = part.fBMessengerURL
        }
        if (!part.whatsAppURL.isNullOrEmpty()) {
            options["WhatsApp"] = part.whatsAppURL
        }
        return options
    }

    private fun setBuyNowListener() {
        val url = part.buyNowURL
        // The button is made visible first and then hidden again when the URL is null or empty, so
        // each bind sets its state either way.
        itemView.findViewById<RelativeLayout>(R.id.button_buy_now).visibility = View.VISIBLE
        if (url.isNullOrEmpty())
            itemView.findViewById<RelativeLayout>(R.id.button_buy_now).visibility = View.GONE
        else
            itemView.findViewById<RelativeLayout>(R.id.button_buy_now).setOnClickListener { buyNowListener(url) }
    }

    // Formats "+1XXXXXXXXXX", "+XXXXXXXXXX" or "XXXXXXXXXX" as "(XXX) XXX-XXXX"; other input is returned unchanged
    private fun formattedNumber(phoneNumber: String): String {
        var formattedNumber = "("

        // The twelve-character form skips the "+" and the first digit after it, e.g.
        // "+15551234567" gives "(555) 123-4567".
        if (phoneNumber.length == 12 && phoneNumber.get(0).equals('+')) {
            // Within this loop, index 4 closes the area code and index 7 ends the exchange.
            for (tempIndex in 2..phoneNumber.length - 1) {
                formattedNumber = if (tempIndex == 4) {
                    formattedNumber + phoneNumber.get(tempIndex).toString() + ") "
                } else if (tempIndex == 7) {
                    formattedNumber + phoneNumber.get(tempIndex).toString() + "-"
                } else {
                    formattedNumber + phoneNumber.get(tempIndex)
                }
            }
        } else if (phoneNumber.length == 11 && phoneNumber.get(0).equals('+')) {
            // The eleven-character form skips only the "+", so the area code closes at index 3 and
            // the exchange at index 6.
            for (tempIndex in 1..phoneNumber.length - 1) {
                formattedNumber = if (tempIndex == 3) {
                    formattedNumber + phoneNumber.get(tempIndex).toString() + ") "
                } else if (tempIndex == 6) {
                    formattedNumber + phoneNumber.get(tempIndex).toString() + "-"
                } else {
                    formattedNumber + phoneNumber.get(tempIndex)
                }
            }
        } else if (phoneNumber.length == 10) {
            // For ten characters, e.g. "5551234567", indexes 0 to 2 give "(555) ", 3 to 5 give
            // "123-" and 6 to 9 give "4567".
            for (tempIndex in 0..phoneNumber.length - 1) {
                formattedNumber = if (tempIndex == 2) {
                    formattedNumber + phoneNumber.get(tempIndex).toString() + ") "
                } else if (tempIndex == 5) {
                    formattedNumber + phoneNumber.get(tempIndex).toString() + "-"
                } else {
                    formattedNumber + phoneNumber.get(tempIndex)
                }
            }
        } else {
            // Any other length, or an eleven- or twelve-character string without a leading "+",
            // replaces the started "(" with the input.
            formattedNumber = phoneNumber

        }

        return formattedNumber
    }

}
