/*
 * Search sort direction; ASCENDING is the only constant defined.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

enum class TallenixSearchSortDirection {
    ASCENDING
}
