/*
 * A sort instruction: one field and a direction, ascending by default.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

open class TallenixSearchOrderBy {
    /**
     * Sent as false unless set, and serialized alongside the field and direction.
     */
    @SerializedName("ESMissingFirst") var eSMissingFirst: Boolean = false
    @SerializedName("Field") var field: String = ""
    @SerializedName("SortDirection") var sortDirection: TallenixSearchSortDirection = TallenixSearchSortDirection.ASCENDING
}
