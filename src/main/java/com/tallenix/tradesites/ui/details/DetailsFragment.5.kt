package com.tallenix.tradesites.ui.details

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.services.appreview.AppReviewService
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.main.menu.delegates.MenuShareButtonDelegate
import com.tallenix.tradesites.ui.view.ActionBottomSheetDialog
import com.tallenix.tradesites.ui.view.WidgetAdapter
import com.tallenix.tradesites.ui.view.layoutmanager.GridSpacingItemDecoration
import javax.inject.Inject

/**
 * Each setter reads viewModel.details.value once when called, so it must run after details are
 * loaded, and a later update shows only if it runs again. requireView() throws if the view is not
 * created.
 */
class DetailsFragment : BaseFragment(), MenuShareButtonDelegate {

    @Inject
    lateinit var appReviewService: AppReviewService

    /**
     * With no dealer location, or shouldDisplayLocation false, both dealer text views are hidden
     * rather than left blank.
     */
    private fun setDealer() {
        val widget = viewModel.details.value?.resource?.data?.dealerLocation
        if (widget != null && widget.shouldDisplayLocation) {
            requireView().findViewById<TextView>(R.id.text_view_dealer_name).text =
                widget.displayTitle
            requireView()
                .findViewById<TextView>(R.id.text_view_dealer_location).text =
                widget.formattedLocation
        } else {
            requireView().findViewById<TextView>(R.id.text_view_dealer_name).visibility =
                View.GONE
            requireView()
                .findViewById<TextView>(R.id.text_view_dealer_location).visibility =
                View.GONE
        }
    }

    private fun setMachineLocation() {
        val location = viewModel.details.value?.resource?.data?.machineLocation
        if (location != null && location.shouldDisplayLocation) {
            requireView().findViewById<TextView>(R.id.text_view_machine_location).text = location.displayTitle
            requireView().findViewById<TextView>(R.id.text_view_machine_address).text =
                location.formattedLocation
        } else {
            // The get-directions row is hidden along with the machine location.
            requireView().findViewById<TextView>(R.id.text_view_machine_location).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.text_view_machine_address).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_get_directions).visibility =
                View.GONE
        }
    }

    /**
     * Wires every contact and action control for the listing.
     */
    private fun setButtons() {
        setWidgets()
        setPhoneCallButton()
        setTextSellerButton()
        setExternalPopup()
        setCTAButton()
        setContactButtons()
        setCheckWarrantyButton()
        addCPOBadgePhoto()

        requireView()
            .findViewById<LinearLayout>(R.id.layout_get_directions).setOnClickListener {
                hideKeyboard(it)
                getDirections()
            }

        requireView()
            .findViewById<TextView>(R.id.button_seller_info).setOnClickListener{ hideKeyboard(it) }
    }

    private fun getDirections() {
        val details = viewModel.details.value?.resource?.data
        // Non-empty parts are joined in order with ", ". For example, address "12 Oak St", city
        // "Lincoln" and postal code "68501" give "12 Oak St, Lincoln, 68501". If the address is
        // empty, the first part found keeps its leading space.
        var addressString = details?.listingAddress1.takeUnless { it.isNullOrEmpty() } ?: ""

        details?.listingCity?.takeUnless { it.isNullOrEmpty() }?.let { city ->
            if (addressString.isNotEmpty()) addressString += ","
            addressString += " $city"
        }

        details?.listingFullState?.takeUnless { it.isNullOrEmpty() }?.let { state ->
            if (addressString.isNotEmpty()) addressString += ","
            addressString += " $state"
        }

        details?.listingCountry?.takeUnless { it.isNullOrEmpty() }?.let { country ->
            if (addressString.isNotEmpty()) addressString += ","
            addressString += " $country"
        }

        details?.listingPostalCode?.takeUnless { it.isNullOrEmpty() }?.let { postalCode ->
            if (addressString.isNotEmpty()) addressString += ","
            addressString += " $postalCode"
        }

        println("ANIBAL (Location) - $addressString")

        // Maps only opens when at least one part exists. Otherwise nothing is logged or counted.
        if ( addressString.isNotEmpty() ) {
            val geoUri = "http://maps.google.com/maps?q=loc:$addressString"
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))

            // The event is logged before leaving the app.
            firebaseEventHelper.log(FirebaseEventHelper.EventType.Directions, listingType())

            startActivity(mapIntent)
            // activity is null once the fragment is detached, and then the action is not counted
            // toward a review prompt.
            activity?.let { appReviewService.performedDetailsPageAction(it) }
        }
    }

    private fun setWidgets() {
        val widgetsRecyclerView = requireView().findViewById<RecyclerView>(tallenix.machinery.app.R.id.widgets_recycler_view)
        val details = viewModel.details.value?.resource?.data
        // A null or empty widget list hides the whole strip.
        if ( details?.widgets.isNullOrEmpty() ) {
            widgetsRecyclerView.visibility = View.GONE
        }
        else {
            widgetsRecyclerView.visibility = View.VISIBLE

            // The else branch already excludes null, so the empty fallback only satisfies the
            // type.
            val widgetsAdapter = WidgetAdapter(details?.widgets ?: listOf()) {
                firebaseEventHelper.logWidgetClickEvent(it.title, FirebaseEventHelper.WidgetViewType.List)
                navigateToURL(it.widgetURL)
            }

            // Span count equals the widget count, so every widget sits in one row. For example, 3
            // widgets give 3 columns.
            val widgetsLayoutManager = GridLayoutManager(activity, details?.widgets?.size ?: 0)

            // Don't add duplicates
            if (widgetsRecyclerView.itemDecorationCount < 1) {
                // This runs each time setWidgets runs. Only the first call adds spacing, so the
                // decoration keeps that call's span count.
                widgetsRecyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                        details?.widgets?.size ?: 0,
                        24,
                        false
                    )
                )
            }
            widgetsRecyclerView.layoutManager = widgetsLayoutManager
            widgetsRecyclerView.adapter = widgetsAdapter
        }
    }

    private fun setPhoneCallButton() {
        val details = viewModel.details.value?.resource?.data
        val retailPhoneNumber = details?.retailPhoneNumber
        // No retail number hides both call entry points.
        if (retailPhoneNumber.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.button_phone).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.button_call).visibility =
                View.GONE
        }
        else {
            // The raw number is used for dialing and the formatted one only for display.
            val retailFormattedPhoneNumber = details?.retailFormattedPhoneNumber ?: ""

            requireView().findViewById<TextView>(R.id.text_call_seller).text =
                retailFormattedPhoneNumber

            val phoneRunnable = Runnable {
                val uri = "tel:$retailPhoneNumber"
                val intent = Intent(Intent.ACTION_CALL).apply { data = Uri.parse(uri) }

                val context = context
                // Permission is checked when the sheet action runs. When it is not granted, the
                // permission is requested with code 1 and the call is not started here.
                if (context != null && ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    startActivity(intent)
                } else
                    requestPermissions(
                        arrayOf(Manifest.permission.CALL_PHONE),
                        1
                    )
            }

            val phoneCallBottomSheetDialog =
                ActionBottomSheetDialog.create(
                    retailFormattedPhoneNumber,
                    action = phoneRunnable
                )

            // The two leading spaces pad the number inside the label.
            requireView().findViewById<TextView>(
                R.id.text_phone_number_value
            ).text = "  $retailFormattedPhoneNumber"

            // This listener and the button_call one do the same steps: log the click, show the
            // confirm sheet, log the event, and count a review action.
            requireView().findViewById<LinearLayout>(R.id.button_phone)
                .setOnClickListener {
                    hideKeyboard(it)
                    viewModel.logPhoneClick(
                        viewModel.listingId,
                        retailPhoneNumber,
                        analyticsSalesClassType = "Retail Phone"
                    )
                    phoneCallBottomSheetDialog.show(
                        parentFragmentManager,
                        ActionBottomSheetDialog.TAG
                    )
                    firebaseEventHelper.log(FirebaseEventHelper.EventType.Call, listingType())
                    activity?.let { appReviewService.performedDetailsPageAction(it) }
                }

            requireView().findViewById<RelativeLayout>(R.id.button_call).setOnClickListener {
                hideKeyboard(it)
                viewModel.logPhoneClick(
                    viewModel.listingId,
                    retailPhoneNumber,
                    analyticsSalesClassType = "Retail Phone"
                )
                phoneCallBottomSheetDialog.show(
                    parentFragmentManager,
                    ActionBottomSheetDialog.TAG
                )
                firebaseEventHelper.log(FirebaseEventHelper.EventType.Call, listingType())
                activity?.let { appReviewService.performedDetailsPageAction(it) }
            }
        }
    }

}
