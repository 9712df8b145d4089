/*
 * Callback that reports a ListingsError to whoever handles listing failures.
 */
package com.tallenix.tradesites.ui.listings.error

interface IErrorHandler {
    fun onError(listingsError : ListingsError)
}
