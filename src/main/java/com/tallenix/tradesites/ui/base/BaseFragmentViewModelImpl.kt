/*
 * Loads the top pop-up ad for a fragment and publishes its progress as a StatefulResource in
 * LiveData. getResString must be assigned before getAd runs, because getAd uses it to map the
 * site_name string to a SiteNames value. environmentDomain also uses it to pick the domain for the
 * current environment. Both values are computed on first use and then reused.
 */
package com.tallenix.tradesites.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdGroup
import com.tallenix.tradesites.data.model.api.tallenix.framework.DoubleClickAdUnit
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.app.AdUnitParameters
import com.tallenix.tradesites.factories.Factory

import javax.inject.Inject

class BaseFragmentViewModelImpl @Inject constructor(private val doubleClickRepository: DoubleClickRepository): BaseViewModel(), BaseFragmentViewModel{

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    override lateinit var getResString : (id: Int) -> String

    /**
     * Zero means not yet resolved, and getAd fills it in on first use.
     */
    private var siteID : Int = 0

    private var environmentDomain = ""
        get() {
            // An unset field triggers a one-time choice of the DEV, STG or LIVE domain string, and
            // later reads return the stored value.
            if (field != ""){
                return field
            }else{
                field =
                    when(environmentProvider.environment){
                        EnvironmentProvider.Environment.DEV -> getResString(R.string.dev_domain)
                        EnvironmentProvider.Environment.STG -> getResString(R.string.stg_domain)
                        EnvironmentProvider.Environment.LIVE -> getResString(R.string.live_domain)
                    }

                return field
            }
        }

    private val _topPopUpAdUnit = MutableLiveData<StatefulResource<DoubleClickAdUnit>>()
    override var topPopUpAdUnit: LiveData<StatefulResource<DoubleClickAdUnit>> = _topPopUpAdUnit


    override fun getAd(doubleClickAdGroup: DoubleClickAdGroup) {
        if(siteID == 0)
        {
            val siteName: String = getResString(R.string.site_name)
            // valueOf throws IllegalArgumentException if site_name does not exactly match a
            // SiteNames constant.
            siteID =  SiteNames.valueOf(siteName).value
        }

        when(doubleClickAdGroup.adGroupId){
            // Top pop-up ad group
            29 ->  launch { getTopPopUpAd_async()  }
        }
    }

    suspend fun getTopPopUpAd_async(){

        // Observers see the loading state first, and the error branch below replaces a result
        // without data with an ERROR resource carrying a message, so such a result still ends the
        // loading state.
        _topPopUpAdUnit.value = StatefulResource.loading()
        val service = Factory.shared().adUnitService(doubleClickRepository)
        val parms = AdUnitParameters(
            DoubleClickAdGroup.Top_PopUp.adGroup,
            siteID,
            environmentDomain,
            0,
            0
        )

        val result = service.getAdUnit(parms)

        if(result.hasData()){
            _topPopUpAdUnit.value = result
        }else{
            _topPopUpAdUnit.value = StatefulResource<DoubleClickAdUnit>().apply {
                message = R.string.stateful_resource_issue_else
                state = StatefulResource.State.ERROR
            }
        }
    }
}
