/*
 * Gson reads and writes these constants by their @SerializedName strings, not by the Int value, so
 * the number plays no part in the JSON. For example, MANUFACTURER appears as "Manufacturer", not
 * 4.
 */
package com.tallenix.tradesites.data.model.api.tallenix.mobile

import com.google.gson.annotations.SerializedName

enum class DrillDownSearchField(val value: Int) {
    @SerializedName("Category")
    CATEGORY(1),
    @SerializedName("FitsToCategory")
    FITS_TO_CATEGORY(2),
    @SerializedName("Manufacturer")
    MANUFACTURER(4),
    @SerializedName("Model")
    MODEL(5)
}
