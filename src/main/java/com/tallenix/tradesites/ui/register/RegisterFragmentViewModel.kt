package com.tallenix.tradesites.ui.register

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.Registration
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.data.model.api.tallenix.mobile.EmailSubAndAcknowledgementModel
import com.tallenix.tradesites.ui.base.StatefulResource

interface RegisterFragmentViewModel {
    /**
     * Settable function so the owner supplies string lookup by resource id; this interface holds
     * no Context of its own.
     */
    var getResString: (id: Int) -> String
    /**
     * Each is a var holding one handler, so assigning again replaces the previous one.
     */
    var onSuccessfulLogin: (() -> Unit)?
    var onFailed: ((message: String) -> Unit)?

    /**
     * Each wraps its list in StatefulResource, so observers see the request state along with the
     * data.
     */
    var languagesResponse: LiveData<StatefulResource<List<Language>>>
    var statesResponse: LiveData<StatefulResource<List<State>>>
    var countriesResponse: LiveData<StatefulResource<List<Country>>>

    //    Registration call
    fun register(registrationContext: Registration)

    //    Save whether the email is subscribed to weekly updates
    fun saveWeeklyEmailUserSubscription(email: String, shouldBeSubscribed: Boolean)

    //    Save whether the user has signed the privacy policy
    fun saveUserPrivacyPolicyAgreementAcceptance(model: EmailSubAndAcknowledgementModel)

    //    Retrieve whether the user has signed the privacy policy
    fun getEmailSubAndAcknowledgement(callback: ((EmailSubAndAcknowledgementModel) -> Unit)?)

    //    Retrieving options for languages
    fun getLanguages()

    //    Retrieving options for states
    fun getStates()

    //    Retrieving options for countries
    fun getCountries(id: Int, status: String)
}
