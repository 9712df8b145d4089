/*
 * Carries the actions offered for a network error; the list is mutable, so actions can be added
 * after construction.
 */
package com.tallenix.tradesites.data.model.app

class NetworkError(
    var actions: MutableList<NetworkErrorAction>
)
