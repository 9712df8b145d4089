package com.tallenix.tradesites.data.model.api.tallenix.framework

/**
 * typeID is the base category ID (see BaseCategoryHelper); the RV one is not known here (0).
 */
enum class DSCRMeInventoryType(val typeID: Int) {
    AGRICULTURAL_ATTACHMENTS(22000),
    AGRICULTURAL_EQUIPMENT(464),
    AIRCRAFT_ATTACHMENTS(30000),
    AIRCRAFT(13),
    TRUCK_ATTACHMENTS(35000),
    TRUCKS(27),
    RECREATIONAL_VEHICLES(0),
    CONSTRUCTION_ATTACHMENTS(81),
    CONSTRUCTION_EQUIPMENT(4)
}
