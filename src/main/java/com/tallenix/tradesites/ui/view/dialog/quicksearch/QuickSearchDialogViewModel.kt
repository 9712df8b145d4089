/*
 * Contract for the quick-search view model: quickSearch starts a lookup whose states arrive
 * through the quickSearch LiveData, cancelPreviousRequest stops a pending one, and clear resets
 * that LiveData.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.mobile.QuickSearchAutocompleteResponseModel
import com.tallenix.tradesites.ui.base.StatefulResource

interface QuickSearchDialogViewModel {
    var getResString: (id: Int) -> String
    var quickSearch: LiveData<StatefulResource<QuickSearchAutocompleteResponseModel>>

    /**
     * domainByEnvironment turns the current environment into the domain sent with the request.
     */
    fun quickSearch(searchText: String, domainByEnvironment: (EnvironmentProvider.Environment) -> String)
    fun cancelPreviousRequest()
    fun clear()
}
