/*
 * Search comparison operator; EQUALS is the only constant defined.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

enum class TallenixSearchOperator {
    EQUALS
}
