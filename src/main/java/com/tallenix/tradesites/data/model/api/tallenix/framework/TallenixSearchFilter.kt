/*
 * A single search condition: a field, an operator and an argument.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class TallenixSearchFilter {
    @SerializedName("Field") var field: String = ""
    @SerializedName("Operator") var operator: TallenixSearchOperator = TallenixSearchOperator.EQUALS
    /**
     * Typed as Any, so Gson writes whatever runtime value is stored, and the default Any()
     * serializes as an empty object.
     */
    @SerializedName("Argument") var argument: Any = Any()
}
