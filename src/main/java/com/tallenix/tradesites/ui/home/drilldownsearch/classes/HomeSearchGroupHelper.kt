/*
 * Builds the list of drill-down search inputs for one numbered segment of the home search,
 * choosing the contents by site. createSegment maps indices 1 to 5 onto private builders. It
 * returns an empty list for any other index and for segments a site does not offer. Every call
 * constructs fresh input objects bound to the delegate passed in, so separate calls never share
 * inputs.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.classes

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.DrillDownInputDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownEquipmentTypeInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownPartNumberInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownSearchTypeInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownType

object HomeSearchGroupHelper{
    // Some segments are empty on particular sites
    @JvmStatic
    fun createSegment(
        segmentIndex: Int,
        drillDownInputDelegate: DrillDownInputDelegate,
        siteName: SiteNames
    ): List<DrillDownInput> {
        // Worked cases: index 2 on TRUCK repeats the equipment pickers as new objects, index 4 on
        // RV_UNIVERSE and index 5 on CONTROLLER return empty lists, and index 0 or 6 falls through
        // to the empty else branch.
        return when (segmentIndex) {
            1 -> equipmentSegment(drillDownInputDelegate)
            2 -> if (siteName == SiteNames.TRUCK) equipmentSegment(drillDownInputDelegate) else emptyList()
            3 -> attachmentsSegment(siteName, drillDownInputDelegate)
            4 -> if (siteName == SiteNames.RV_UNIVERSE) emptyList() else partsSegment(drillDownInputDelegate)
            5 -> if (siteName == SiteNames.CONTROLLER) emptyList() else auctionResultsSegment(siteName, drillDownInputDelegate)
            else -> emptyList()
        }
    }

    /**
     * Category, manufacturer and model pickers, in that order. The model picker differs from the
     * other two by passing false as the second argument, and all three pass false as the fourth,
     * unlike the auction-results pickers.
     */
    private fun equipmentSegment(
        drillDownInputDelegate: DrillDownInputDelegate
    ): List<DrillDownInput> {
        return listOf(
            DrillDownInput(
                DrillDownType.PICKER,
                true,
                DrillDownSearchField.CATEGORY,
                false,
                drillDownInputDelegate
            ),
            DrillDownInput(
                DrillDownType.PICKER,
                true,
                DrillDownSearchField.MANUFACTURER,
                false,
                drillDownInputDelegate
            ),
            DrillDownInput(
                DrillDownType.PICKER,
                false,
                DrillDownSearchField.MODEL,
                false,
                drillDownInputDelegate
            )
        )
    }

    private fun attachmentsSegment(
        siteName: SiteNames,
        drillDownInputDelegate: DrillDownInputDelegate
    ): List<DrillDownInput> {
        // Both pickers are flagged as attachment searches.
        val category = DrillDownInput(
            DrillDownType.PICKER,
            true,
            DrillDownSearchField.CATEGORY,
            false,
            drillDownInputDelegate
        )
        // searchingAttachment is a settable property rather than a constructor argument, so it is
        // set after construction and before the list is returned.
        category.searchingAttachment = true

        // CONTROLLER gets a one-item list with only the category picker; every other site also
        // gets the fits-to-category picker after it.
        return if (siteName == SiteNames.CONTROLLER) {
            listOf(category)
        } else {
            val fitsToCategory = DrillDownInput(
                DrillDownType.PICKER,
                true,
                DrillDownSearchField.FITS_TO_CATEGORY,
                false,
                drillDownInputDelegate
            )
            fitsToCategory.searchingAttachment = true
            listOf(category, fitsToCategory)
        }
    }

    /**
     * The parts search uses a part-number input followed by a search-type input instead of
     * pickers, and both are built with false as their first argument.
     */
    private fun partsSegment(
        drillDownInputDelegate: DrillDownInputDelegate
    ): List<DrillDownInput> {
        return listOf(
            DrillDownPartNumberInput(
                false,
                drillDownInputDelegate),
            DrillDownSearchTypeInput(
                false,
                drillDownInputDelegate)
        )
    }

    private fun auctionResultsSegment(
        siteName: SiteNames,
        drillDownInputDelegate: DrillDownInputDelegate
    ): List<DrillDownInput> {
        // Starts with an equipment-type input bound to the site, then repeats the equipment
        // pickers with true as the fourth argument.
        return listOf(
            DrillDownEquipmentTypeInput(
                siteNames = siteName,
                true,
                drillDownInputDelegate = drillDownInputDelegate
            ),
            DrillDownInput(
                DrillDownType.PICKER,
                true,
                DrillDownSearchField.CATEGORY,
                true,
                drillDownInputDelegate
            ),
            DrillDownInput(
                DrillDownType.PICKER,
                true,
                DrillDownSearchField.MANUFACTURER,
                true,
                drillDownInputDelegate
            ),
            DrillDownInput(
                DrillDownType.PICKER,
                false,
                DrillDownSearchField.MODEL,
                true,
                drillDownInputDelegate
            )
        )
    }
}
