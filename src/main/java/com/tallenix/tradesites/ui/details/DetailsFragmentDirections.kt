/*
 * Supplies the navigation action that leads from the details screen to the send-a-message screen,
 * as NavDirections without arguments.
 */
package com.tallenix.tradesites.ui.details

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R

class DetailsFragmentDirections private constructor() {
    companion object {
        fun tabbedNavigationActionSendAMessageFragment(): NavDirections = ActionOnlyNavDirections(R.id.tabbed_navigation_action_send_a_message_fragment)
    }
}
