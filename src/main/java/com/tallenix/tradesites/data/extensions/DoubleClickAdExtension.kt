/*
 * Builds an ad unit path from the last parent entry's name and the unit code, or returns an empty
 * string when there are no parents.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

fun DoubleClickAdUnit.adUnitId(): String {
    return if (parentPath.isNotEmpty()) {
        "/101960517/${parentPath.last().name}/${adUnitCode}"
    } else {
        ""
    }
}
