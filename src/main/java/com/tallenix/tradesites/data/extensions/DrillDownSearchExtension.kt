/*
 * Maps each drill-down search field to fixed UI strings: a filter name, an "All …" style display
 * label and a dialog title.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField

/**
 * Each when lists every value with no else branch, so adding a new field value stops these
 * functions compiling until a branch is added.
 */
fun DrillDownSearchField.filterName(): String {
    return when (this) {
        DrillDownSearchField.CATEGORY -> "Category"
        DrillDownSearchField.FITS_TO_CATEGORY -> "FTCategory"
        DrillDownSearchField.MANUFACTURER -> "Manufacturer"
        DrillDownSearchField.MODEL -> "Model"
    }
}

fun DrillDownSearchField.displayText(): String {
    return when (this) {
        DrillDownSearchField.CATEGORY -> "All Categories"
        DrillDownSearchField.FITS_TO_CATEGORY -> "Fits To Category"
        DrillDownSearchField.MANUFACTURER -> "All Manufacturers"
        DrillDownSearchField.MODEL -> "All Models"
    }
}

fun DrillDownSearchField.dialogTitle(useDefault: Boolean = false): String {
    // When useDefault is true, the field is ignored and the same generic title is returned for
    // every value.
    if (useDefault) return "Select an Option"
    return when (this) {
        DrillDownSearchField.CATEGORY -> "Select a Category"
        DrillDownSearchField.FITS_TO_CATEGORY -> "Select a Fits To Category"
        DrillDownSearchField.MANUFACTURER -> "Select a Manufacturer"
        DrillDownSearchField.MODEL -> "Select a Model"
    }
}
