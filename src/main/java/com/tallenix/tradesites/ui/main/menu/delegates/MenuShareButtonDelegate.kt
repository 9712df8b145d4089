/*
 * Declares one action, shareListing, for a share menu button to call.
 */
package com.tallenix.tradesites.ui.main.menu.delegates

interface MenuShareButtonDelegate {
    fun shareListing()
}
