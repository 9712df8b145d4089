/*
 * Contract for the weekly-updates dialog's view model. Its two request methods each take an email
 * and a function turning an EnvironmentProvider.Environment into a domain string. Two LiveData
 * fields carry nullable StatefulResource values of EmailValidation and ModelBase.
 */
package com.tallenix.tradesites.ui.view.dialog.getweeklyupdates

import androidx.lifecycle.LiveData
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.api.tallenix.framework.EmailValidation
import com.tallenix.tradesites.data.model.api.tallenix.framework.ModelBase
import com.tallenix.tradesites.ui.base.StatefulResource

interface GetWeeklyUpdatesDialogViewModel {

    var emailValidationResponse: LiveData<StatefulResource<EmailValidation?>?>
    var saveWeeklyEmailUserResponse: LiveData<StatefulResource<ModelBase?>?>

    fun saveWeeklyEmailUserSubscription(
        email: String,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String
    )

    fun validateEmail(
        email: String,
        domainByEnvironment: (EnvironmentProvider.Environment) -> String
    )

    fun resetLiveData()
}
