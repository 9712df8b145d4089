/*
 * Maps one language entry from JSON, with languageID defaulting to 0 and both names to empty
 * strings when their keys are absent.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

class Language : ModelBase() {
    @SerializedName("LanguageID")
    var languageID: Int = 0
    @SerializedName("LanguageName")
    var languageName: String = String()
    @SerializedName("LocalTranslatedName")
    var localTranslatedName: String = String()
}
