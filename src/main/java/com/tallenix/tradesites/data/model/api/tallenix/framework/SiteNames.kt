package com.tallenix.tradesites.data.model.api.tallenix.framework

/**
 * The trade sites; R.string.site_name holds one constant name. value is the site ID (the ones
 * AppSettingsHelper knows, in the order the code lists the sites; 0 = none known).
 */
enum class SiteNames(val value: Int) {
    UNKNOWN(0),
    MACHINERY(7),
    TRACTOR_HOUSE(8),
    CONTROLLER(15),
    TRUCK(10),
    RV_UNIVERSE(41),
    CRANE_TRADER(0)
}
