/*
 * Pairs a title with the callback to run when this error action is chosen.
 */
package com.tallenix.tradesites.data.model.app

class NetworkErrorAction(
    var title: String,
    var performAction: () -> Unit)
