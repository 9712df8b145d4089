/*
 * Each check is true only when some premium range differs from the first in that fee. An empty
 * list gives false without reading index 0.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails

fun SharedBuyersPremiumDisplayDetails.displayInternetFee(): Boolean {
    return premiumRanges.any { it.internetOnlyFee != premiumRanges[0].internetOnlyFee }
}

fun SharedBuyersPremiumDisplayDetails.displayAdditionalFee(): Boolean {
    return premiumRanges.any { it.additionalFee != premiumRanges[0].additionalFee }
}
