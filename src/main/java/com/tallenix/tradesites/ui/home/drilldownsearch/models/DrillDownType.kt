/*
 * Kinds of drill-down input; pickerSibling matches siblings of PICKER kind.
 */
package com.tallenix.tradesites.ui.home.drilldownsearch.models

enum class DrillDownType {
    PICKER,
    PART_NUMBER,
    EQUIPMENT,
    SEARCH_TYPE
}
