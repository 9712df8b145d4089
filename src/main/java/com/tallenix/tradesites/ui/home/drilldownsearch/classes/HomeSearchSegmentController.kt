/*
 * Keeps the five drill-down search segments for one site, tracks which one is selected and exposes
 * its inputs. initializeSegments must run before any segment is read. The first call builds each
 * segment through HomeSearchGroupHelper. Later calls keep those same input objects and only swap
 * in new delegates, so whatever state the inputs hold survives. Selection is a plain index, and
 * the parts segment can be read back as a part number and a search type.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.classes

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.DrillDownInputDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownPartNumberInput
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownSearchTypeInput

class HomeSearchSegmentController(private val siteName: SiteNames) {
    /**
     * Unset until the first initializeSegments call; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var segment1: List<DrillDownInput>
    private lateinit var segment2: List<DrillDownInput>
    private lateinit var segment3: List<DrillDownInput>
    private lateinit var segment4: List<DrillDownInput>
    private lateinit var segment5: List<DrillDownInput>

    /**
     * Starts on segment 1; values outside 1 to 5 make the selected segment an empty list.
     */
    var selectedIndex: Int = 1
    var segmentsInitialized = false

    fun initializeSegments(
        newDrillDownInputDelegate: (Int) -> DrillDownInputDelegate
    ) {
        if (segmentsInitialized) {
            // Here the factory runs once per input, but once per segment when building. For
            // example, a three-input segment 1 calls it three times with 1.
            segment1.forEach { it.drillDownInputDelegate = newDrillDownInputDelegate(1) }
            segment2.forEach { it.drillDownInputDelegate = newDrillDownInputDelegate(2) }
            segment3.forEach { it.drillDownInputDelegate = newDrillDownInputDelegate(3) }
            segment4.forEach { it.drillDownInputDelegate = newDrillDownInputDelegate(4) }
            segment5.forEach { it.drillDownInputDelegate = newDrillDownInputDelegate(5) }
        } else {
            segment1 = HomeSearchGroupHelper.createSegment(
                1,
                newDrillDownInputDelegate(1),
                siteName
            )
            segment2 = HomeSearchGroupHelper.createSegment(
                2,
                newDrillDownInputDelegate(2),
                siteName
            )
            segment3 = HomeSearchGroupHelper.createSegment(
                3,
                newDrillDownInputDelegate(3),
                siteName
            )
            segment4 = HomeSearchGroupHelper.createSegment(
                4,
                newDrillDownInputDelegate(4),
                siteName
            )
            segment5 = HomeSearchGroupHelper.createSegment(
                5,
                newDrillDownInputDelegate(5),
                siteName
            )
        }

        // Set after either branch, so every later call takes the reassign path.
        segmentsInitialized = true
    }

    fun selectedSegment(): List<DrillDownInput> {
        return when (selectedIndex) {
            1 -> segment1
            2 -> segment2
            3 -> segment3
            4 -> segment4
            5 -> segment5
            else -> emptyList()
        }
    }

    fun segmentByIndex(index: Int): List<DrillDownInput> {
        return when (index) {
            1 -> segment1
            2 -> segment2
            3 -> segment3
            4 -> segment4
            5 -> segment5
            else -> emptyList()
        }
    }

    fun segmentOneSelected(): Boolean {
        // These checks use list equality, comparing elements with equals, rather than
        // selectedIndex, so the result depends on the segments' contents.
        return selectedSegment() == segment1
    }

    fun segmentTwoSelected(): Boolean {
        return selectedSegment() == segment2
    }

    fun attachmentsSegmentSelected(): Boolean {
        return selectedSegment() == segment3
    }

    fun partsSegmentSelected(): Boolean {
        return selectedSegment() == segment4
    }

    fun auctionResultsSegmentSelected(): Boolean {
        return selectedSegment() == segment5
    }

    fun partsSegmentValues(): Pair<String, TradeSiteFacetedOptionPartsContext.SearchType> {
        // Finds the inputs by type rather than by position. An empty parts segment, as on
        // RV_UNIVERSE, yields an empty part number with START.
        val partNumber =
            (segment4.firstOrNull { it is DrillDownPartNumberInput } as? DrillDownPartNumberInput)?.partNumber
                ?: ""
        val searchType =
            (segment4.firstOrNull { it is DrillDownSearchTypeInput } as? DrillDownSearchTypeInput)?.partsSearchType
                ?: TradeSiteFacetedOptionPartsContext.SearchType.START

        return Pair(partNumber, searchType)
    }
}
