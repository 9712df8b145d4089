package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption

/**
 * Told by SettingOptionsDialog which option was picked for a setting, or that it was cleared.
 */
interface SettingDialogListener {
    fun setSetting(setting: Setting, settingOption: SettingOption)
    fun clear(setting: Setting)
}
