/*
 * Equipment input fixed to the CATEGORY field, whose placeholder depends on the site and on
 * whether attachments are being searched. Toggling attachment mode pushes the flag to every
 * sibling, clears their values and then asks the delegate to refresh.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.models

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.DrillDownInputDelegate

class DrillDownEquipmentTypeInput(
    var siteNames: SiteNames,
    searchingAuctionResults: Boolean,
    drillDownInputDelegate: DrillDownInputDelegate
) : DrillDownInput(
    DrillDownType.EQUIPMENT,
    true,
    DrillDownSearchField.CATEGORY,
    searchingAuctionResults,
    drillDownInputDelegate
) {

    /**
     * Every sibling's value is set to null, so a pick made in one mode does not carry into the
     * other.
     */
    fun updateSearchingAttachment(searchingAttachment: Boolean) {
        this.searchingAttachment = searchingAttachment
        for (drillDownInput in drillDownInputDelegate.getSiblings()) {
            drillDownInput.searchingAttachment = searchingAttachment
            drillDownInput.value = null
        }
        // The refresh is requested once, after all siblings have the new flag and a null value.
        drillDownInputDelegate.updateSiblings()
    }

    override fun placeHolder(): String {
        // Example: on TRUCK with searchingAttachment true the label is "Components"; any site
        // other than RV_UNIVERSE and TRUCK falls back to Equipment or Attachments.
        return when (siteNames) {
            SiteNames.RV_UNIVERSE -> {
                if (searchingAttachment)
                    "RV Components"
                else
                    "RVs"
            }
            SiteNames.TRUCK -> {
                if (searchingAttachment)
                    "Components"
                else
                    "Trucks & Trailers"
            }
            else -> {
                if (searchingAttachment)
                    "Attachments"
                else
                    "Equipment"
            }
        }
    }
}
