/*
 * Gives inputs their sibling list and a hook to refresh them.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.delegate

import com.tallenix.tradesites.ui.home.drilldownsearch.models.DrillDownInput

interface DrillDownInputDelegate {
    fun getSiblings(): List<DrillDownInput>
    fun updateSiblings()
}
