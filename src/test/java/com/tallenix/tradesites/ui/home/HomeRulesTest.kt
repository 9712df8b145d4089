/*
 * Tests the home drill-down search: which numbered segments each site builds, and how category,
 * manufacturer and model picks turn into search criteria. Segments come from HomeSearchGroupHelper
 * with a delegate that hands back the built list as siblings, so each input can reach the others
 * in its segment. Picks are fed in as faceted-search properties and read back as name and values
 * pairs.
 */
package com.tallenix.tradesites.ui.home

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.ui.home.drilldownsearch.classes.HomeSearchGroupHelper
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.DrillDownInputDelegate
import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the home drill-down search rests on. */
class HomeRulesTest {

    /**
     * The delegate closes over inputs, so once createSegment's result is assigned, getSiblings
     * returns the whole segment; updateSiblings does nothing here.
     */
    private fun segment(index: Int, site: SiteNames = SiteNames.MACHINERY): List<DrillDownInput> {
        var inputs: List<DrillDownInput> = emptyList()
        inputs = HomeSearchGroupHelper.createSegment(index, object : DrillDownInputDelegate {
            override fun getSiblings() = inputs
            override fun updateSiblings() = Unit
        }, site)
        return inputs
    }

    /**
     * The id doubles as display text; values are what the pickers query with, and group sets
     * isGroup, which the test uses for a model series.
     */
    private fun property(id: String, vararg values: String, group: Boolean = false) =
        WebListingElasticSearchFacetedSearchProperty().apply {
            iD = id
            this.values = values.toList()
            isGroup = group
            displayText = id
        }

    /**
     * Looks the field up among this input's siblings; first throws if the segment has no input for
     * that field.
     */
    private fun DrillDownInput.of(field: DrillDownSearchField) = drillDownInputDelegate.getSiblings().first { it.searchField == field }

    /**
     * Pairs each filter's name with its values, for example a category with id 1000 and values
     * 1000 and 1001 gives both values when checkForGroup is false and only 1000 when it is true.
     */
    private fun criteria(input: DrillDownInput, checkForGroup: Boolean) =
        input.currentSegmentFilters(checkForGroup).map { it.name to it.values }

    @Test
    fun segmentsShownPerSite() {
        // An index counts as shown only when createSegment builds at least one input for it, so
        // MACHINERY, which skips 2, gives 1, 3, 4 and 5.
        fun shown(site: SiteNames) = (1..5).filter { segment(it, site).isNotEmpty() }
        assertEquals(listOf(1, 3, 4, 5), shown(SiteNames.MACHINERY))
        assertEquals(listOf(1, 2, 3, 4, 5), shown(SiteNames.TRUCK))
        assertEquals(listOf(1, 3, 5), shown(SiteNames.RV_UNIVERSE))
        assertEquals(listOf(1, 3, 4), shown(SiteNames.CONTROLLER))
        // attachments: fits-to category besides the category, except on CONTROLLER
        assertEquals(2, segment(3).size)
        // On CONTROLLER, segment 3 holds the category alone.
        assertEquals(1, segment(3, SiteNames.CONTROLLER).size)
    }

    @Test
    fun drillDownSelectionGivesItsCriteria() {
        val equipment = segment(1)
        val category = equipment[0]
        category.updateValue(property("1000", "1000", "1001"))
        category.of(DrillDownSearchField.MANUFACTURER).updateValue(property("Acme", "Acme"))
        // With group set, the model is reported as ModelGroup under its id, EX Series, not as its
        // EX200 and EX300 values.
        category.of(DrillDownSearchField.MODEL).updateValue(property("EX Series", "EX200", "EX300", group = true))

        // the pickers ask with the values; the search sends a category and a model group by their ids
        assertEquals(listOf("Category" to listOf("1000", "1001"), "Manufacturer" to listOf("Acme"), "ModelGroup" to listOf("EX Series")),
            criteria(category, false))
        assertEquals(listOf("Category" to listOf("1000"), "Manufacturer" to listOf("Acme"), "ModelGroup" to listOf("EX Series")),
            criteria(category, true))

        // a new manufacturer drops the model; a new category drops manufacturer and model
        category.of(DrillDownSearchField.MANUFACTURER).updateValue(property("Bolt Works", "Bolt Works"))
        // Replacing the manufacturer clears the model's value.
        assertNull(category.of(DrillDownSearchField.MODEL).value)
        category.of(DrillDownSearchField.MODEL).updateValue(property("B10", "B10"))
        assertEquals("Model" to listOf("B10"), criteria(category, true).last())
        category.updateValue(property("1010", "1010"))
        // Only the category is left after it changes, so the manufacturer and model were both
        // cleared.
        assertEquals(listOf("Category" to listOf("1010")), criteria(category, true))
    }
}
