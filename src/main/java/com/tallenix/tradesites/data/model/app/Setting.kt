/*
 * Names a setting, lists its options and holds the chosen one, which stays null until set; nothing
 * ties selectedOption to options.
 */
package com.tallenix.tradesites.data.model.app

class Setting {
    var selectedOption: SettingOption? = null
    var name = ""
    var options: List<SettingOption> = ArrayList()
}
