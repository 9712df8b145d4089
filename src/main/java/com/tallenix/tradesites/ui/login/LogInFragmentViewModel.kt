package com.tallenix.tradesites.ui.login

interface LogInFragmentViewModel {
    var onSuccessfulLogin: (() -> Unit)?
    var onFailedLogin: ((String) -> Unit)?

    // Resolves string resource ids to text for the view model
    var getResString: (Int) -> String
    /**
     * Returns nothing; the result arrives through onSuccessfulLogin or onFailedLogin.
     */
    fun search(username: String, password: String)
}
