/*
 * A bottom sheet listing up to five contact options plus cancel. The caller assigns any of the
 * runnable fields after construction and before the view is created. onViewCreated then calls the
 * setup method, which shows a row for each non-null runnable and hides the rest. Tapping a visible
 * row runs its runnable and then dismisses the sheet.
 */
package com.tallenix.tradesites.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tallenix.tradesites.R

class ContactUsBottomSheetDialog: BottomSheetDialogFragment() {

    /**
     * Each field maps to one row: availability, email, WhatsApp, Messenger and video chat. Whether
     * a row is visible is decided once, from the field's value when onViewCreated runs.
     */
    var runnableCheckAvailability: Runnable? = null
    var runnableEmailSeller: Runnable? = null
    var runnableWhatsApp: Runnable? = null
    var runnableFacebookMessenger: Runnable? = null
    var runnableVideoChat: Runnable? = null

    companion object {
        var TAG = "ContactUsBottomSheetDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied here so it is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(resources.getColor(R.color.transparent))
        setupContactUsBottomSheetDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_contact_us_bottom_sheet, container, false)
    }

    /**
     * The five blocks below repeat one pattern. Each click listener reads its field again at click
     * time, so it runs whatever runnable the field holds at that moment.
     */
    private fun setupContactUsBottomSheetDialog() {

        // CHECK AVAILABILITY
        runnableCheckAvailability?.let{

            requireView().findViewById<TextView>(R.id.text_view_availability_option)
                .setOnClickListener {
                    runnableCheckAvailability!!.run()
                    dismiss()
                }
        } ?: run {

            // GONE, unlike INVISIBLE, makes the hidden row take no space, so the remaining rows
            // close up.
            requireView().findViewById<TextView>(R.id.text_view_availability_option).visibility = View.GONE

        }

        // EMAIL SELLER
        runnableEmailSeller?.let{

            requireView().findViewById<TextView>(R.id.text_view_email_seller_option)
                .setOnClickListener {
                    runnableEmailSeller!!.run()
                    dismiss()
                }
        } ?: run {

            requireView().findViewById<TextView>(R.id.text_view_email_seller_option).visibility = View.GONE
        }

        // WHATS APP
        runnableWhatsApp?.let{

            requireView().findViewById<TextView>(R.id.text_view_whats_app_option)
                .setOnClickListener {
                    runnableWhatsApp!!.run()
                    dismiss()
                }
        } ?: run {

            requireView().findViewById<TextView>(R.id.text_view_whats_app_option).visibility = View.GONE

        }

        // FACEBOOK MESSENGER
        runnableFacebookMessenger?.let{

            requireView().findViewById<TextView>(R.id.text_view_fb_messenger_option)
                .setOnClickListener {
                    runnableFacebookMessenger!!.run()
                    dismiss()
                }
        } ?: run {

            requireView().findViewById<TextView>(R.id.text_view_fb_messenger_option).visibility = View.GONE

        }

        // VIDEO CHAT
        runnableVideoChat?.let{

            requireView().findViewById<TextView>(R.id.text_view_video_chat_option)
                .setOnClickListener {
                    runnableVideoChat!!.run()
                    dismiss()
                }
        } ?: run {

            requireView().findViewById<TextView>(R.id.text_view_video_chat_option).visibility = View.GONE

        }


        // Cancel is wired whichever options are shown, and it only dismisses.
        requireView().findViewById<TextView>(R.id.text_view_cancel).setOnClickListener {
            dismiss()
        }
    }
}
