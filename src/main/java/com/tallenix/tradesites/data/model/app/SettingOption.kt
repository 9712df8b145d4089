/*
 * Name and value pair for one option of a Setting, both starting as empty strings.
 */
package com.tallenix.tradesites.data.model.app

class SettingOption {
    var name = ""
    var value = ""
}
