/*
 * Holds removable filters for an empty result plus an optional new-search callback, null when none
 * is offered.
 */
package com.tallenix.tradesites.data.model.app

class NoResults(var filters: MutableList<RemoveFilter>, var newSearch: (() -> Unit)?)
