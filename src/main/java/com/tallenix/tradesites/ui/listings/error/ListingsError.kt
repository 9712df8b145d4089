/*
 * Kinds of listing error; LOCATION is the only value defined.
 */
package com.tallenix.tradesites.ui.listings.error

enum class ListingsError {
    LOCATION
}
