package com.tallenix.tradesites.data.model.app

/**
 * A section title row in the selection dialogs' lists.
 */
class SelectionSectionHeader(val displayText: String)
