/*
 * Callbacks for a quick search: loading marks a request in progress, and complete hands over the
 * finished resource, whether data or error.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch

import com.tallenix.tradesites.data.model.api.tallenix.mobile.QuickSearchAutocompleteResponseModel
import com.tallenix.tradesites.ui.base.StatefulResource

interface QuickSearchObserver {
    fun loading()
    fun complete(options: StatefulResource<QuickSearchAutocompleteResponseModel>)
}
