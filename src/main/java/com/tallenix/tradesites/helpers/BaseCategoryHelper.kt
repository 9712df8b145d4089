/*
 * Names numeric base category IDs and classifies a raw ID as attachment or other stock.
 */
package com.tallenix.tradesites.helpers

class BaseCategoryHelper {
    enum class BaseCategory(val value: Int) {
        Machinery(4),
        FarmEquipment(464),
        Trucks(27),
        Trailers(28),
        TrucksAndTrailers(26),
        Aircraft(13),
        MachineryAttachment(81),
        FarmEquipmentAttachment(22000),
        TruckTrailerAttachment(35000),
        AircraftPartsComponentsAvionics(30000),
        OtherStock(40000),
        OtherStockRVAccessories(40415),
    }

    companion object {
        /**
         * Compares against four enum values; 22000 returns true, while 4 or any ID not in the enum
         * returns false.
         */
        fun isAttachment(baseCategory: Int): Boolean {
            return baseCategory == BaseCategory.MachineryAttachment.value ||
                    baseCategory == BaseCategory.FarmEquipmentAttachment.value ||
                    baseCategory == BaseCategory.TruckTrailerAttachment.value ||
                    baseCategory == BaseCategory.AircraftPartsComponentsAvionics.value
        }

        /**
         * True only for 40000 and 40415. Both functions take a plain Int, so any ID absent from
         * BaseCategory, including 0, returns false.
         */
        fun isOtherStock(baseCategory: Int): Boolean {
            return baseCategory == BaseCategory.OtherStock.value ||
                    baseCategory == BaseCategory.OtherStockRVAccessories.value
        }
    }
}
