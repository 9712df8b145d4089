/*
 * Builds the label for a privacy-policy consent line. It prefixes the text with "* " and colors
 * the asterisk with the required color. If the exact phrase "Privacy Policy" appears, it
 * underlines that phrase and makes it clickable to run the optional action.
 */
package com.tallenix.tradesites.helpers

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.tallenix.tradesites.R

class PrivacyPolicyHelper {
    companion object {
        fun createPrivacyPolicySpannableText(context: Context, text: String, action: (() -> Unit)?): SpannableString {
            val privacyPolicy = "Privacy Policy"
            val modifiedText = String.format("* %s", text)
            val spannableString = SpannableString(modifiedText)
            val indexBegin = modifiedText.indexOf(privacyPolicy)
            val indexEnd = indexBegin + privacyPolicy.length

            //color the leading asterisk
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.required)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // When the phrase is absent, indexBegin is -1, so only the asterisk is styled and the
            // action is never attached.
            if (indexBegin >= 0 && modifiedText.length >= indexEnd) {
                //set underlined
                spannableString.setSpan(UnderlineSpan(), indexBegin, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // Taps only reach this span if the TextView showing it uses a movement method such
                // as LinkMovementMethod.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        action?.invoke()
                    }
                }, indexBegin, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            return spannableString
        }
    }
}
