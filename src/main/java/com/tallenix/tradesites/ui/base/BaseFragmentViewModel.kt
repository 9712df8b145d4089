/*
 * Contract for fragment view models that load ads into observable LiveData and resolve string
 * resources through an assigned lookup function.
 */
package com.tallenix.tradesites.ui.base

import androidx.lifecycle.LiveData

import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit

interface BaseFragmentViewModel{
    fun getAd(doubleClickAdGroup: DoubleClickAdGroup)
    var topPopUpAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>>

    var getResString : (id: Int) -> String
}
