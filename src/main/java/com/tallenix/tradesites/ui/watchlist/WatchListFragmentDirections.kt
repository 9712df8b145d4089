/*
 * Builds the navigation actions available from the watchlist screen, one leading to details and
 * one to the send-a-message screen. Neither action carries arguments, so each result can be handed
 * straight to a navigation controller.
 */
package com.tallenix.tradesites.ui.watchlist

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R

class WatchListFragmentDirections private constructor() {
    companion object {
        fun watchlistTabNavigationActionDetails(): NavDirections =
            ActionOnlyNavDirections(R.id.watchlist_tab_navigation_action_details)

        fun watchlistTabNavigationActionSendAMessageFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.watchlist_tab_navigation_action_send_a_message_fragment)
    }
}
