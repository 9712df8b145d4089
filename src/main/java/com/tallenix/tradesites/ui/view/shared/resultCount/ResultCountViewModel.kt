/*
 * Holds one preformatted count string for a result count row.
 */
package com.tallenix.tradesites.ui.view.shared.resultCount

class ResultCountViewModel(val resultCount: String)
