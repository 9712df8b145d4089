/*
 * Describes sending a watchlist comment update and observing its result as LiveData, with
 * resetLiveData used to start over.
 */
package com.tallenix.tradesites.ui.view.dialog.watchlistcomments

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.ui.base.StatefulResource

interface WatchlistCommentsDialogViewModel {
    /**
     * The implementation reads this while building the request, so it must be assigned before
     * updateComments.
     */
    var getResString: (Int) -> String
    var updateCommentsResponse: LiveData<StatefulResource<ModelBase>>

    fun updateComments(
        comment: String,
        listingId: Long,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String
    )

    fun resetLiveData()
}
