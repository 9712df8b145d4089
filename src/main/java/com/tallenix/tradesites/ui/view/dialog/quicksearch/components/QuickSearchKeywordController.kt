/*
 * Holds the quick-search input: the typed keyword, the keyword last passed to update, and an
 * optional chosen autocomplete term. All three are written only through update and clear.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch.components

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTerm

class QuickSearchKeywordController {

    private var tradeSiteAutocompleteTerm: TradeSiteAutocompleteTerm? = null

    var keyword: String = ""
        private set

    var lastSearchedKeyword: String = ""
        private set

    val term: TradeSiteAutocompleteTerm?
        get() = tradeSiteAutocompleteTerm

    fun update(keyword: String, tradeSiteAutocompleteTerm: TradeSiteAutocompleteTerm?) {
        this.keyword = keyword
        this.lastSearchedKeyword = keyword
        this.tradeSiteAutocompleteTerm = tradeSiteAutocompleteTerm
    }

    /**
     * lastSearchedKeyword is left alone here, so it still reports the previous search after clear.
     */
    fun clear() {
        this.keyword = ""
        this.tradeSiteAutocompleteTerm = null
    }

}
