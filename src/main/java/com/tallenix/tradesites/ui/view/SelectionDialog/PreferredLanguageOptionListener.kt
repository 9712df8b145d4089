package com.tallenix.tradesites.ui.view.SelectionDialog

import com.tallenix.tradesites.data.model.api.tallenix.framework.Language

/**
 * Receives the Language picked in a selection dialog, or its clearing.
 */
interface PreferredLanguageOptionListener : SelectionListener {

    fun setPreferredLanguage(value: Language)

    fun clearPreferredLanguageValue()
}
