/*
 * Maps each sort choice to a label and a numeric sort id. The ids do not follow declaration order,
 * and ascending and descending pairs share a label, so identify choices by constant or sortId,
 * never by displayName.
 */
package com.tallenix.tradesites.data.model.app

enum class SortValues(val displayName: String, val sortId: Int) {
    BEST_MATCH("Best Match", 1),
    DISTANCE("Distance", 6),
    PRICE_ASCENDING("Price", 2),
    PRICE_DESCENDING("Price", 3),
    YEAR_ASCENDING("Year", 4),
    YEAR_DESCENDING("Year", 5),
    HOURS_ASCENDING("Hours", 7),
    HOURS_DESCENDING("Hours", 8),
    MANUFACTURER("Manufacturer", 11),
    MODEL("Model", 10),
    SERIAL_NUMBER("Serial Number", 12),
    STOCK_NUMBER("Stock Number", 13),
    RECENT("Recently Added", 9),
    RECENTLY_UPDATED("Recently Updated", 14);
}
