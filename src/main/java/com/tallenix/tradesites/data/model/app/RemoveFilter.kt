/*
 * Pairs a filter title with a callback that takes a String argument to remove that filter.
 */
package com.tallenix.tradesites.data.model.app

class RemoveFilter(var title: String, var removeFilter: (String) -> Unit)
