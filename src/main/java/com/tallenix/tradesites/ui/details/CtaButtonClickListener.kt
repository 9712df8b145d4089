package com.tallenix.tradesites.ui.details

import android.view.View
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel

/**
 * When clicked, logs a Website event and navigates to the URL for the website associated with the specific
 * listing.
 *
 * @param model         The model containing the URL to which to ultimately navigate.
 * @param detailsFragment
 *                      The DetailsFragment containing the button that invoked this method.
 */
internal class CtaButtonClickListener(private val model: DetailsModel, private val detailsFragment: DetailsFragment): View.OnClickListener {
    /**
     * Logs the website event with the listing type first, then hands the listing's URL to the
     * fragment for navigation.
     */
    override fun onClick(view: View) {
        detailsFragment.firebaseEventHelper.log(FirebaseEventHelper.EventType.Website, detailsFragment.listingType())
        detailsFragment.navigateToURL(model.websiteURL)
    }
}
