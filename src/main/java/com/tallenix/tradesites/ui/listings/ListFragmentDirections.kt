/*
 * Supplies argument-free navigation directions for the listing screen's details, filter and
 * send-a-message actions.
 */
package com.tallenix.tradesites.ui.listings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.tallenix.tradesites.R

/**
 * The private constructor leaves the companion's factory functions as the only way to use this
 * class.
 */
class ListFragmentDirections private constructor() {
  companion object {
    fun tabbedNavigationActionDetails(): NavDirections =
        ActionOnlyNavDirections(R.id.tabbed_navigation_action_details)

    fun tabbedNavigationActionFilter(): NavDirections =
        ActionOnlyNavDirections(R.id.tabbed_navigation_action_filter)

    fun tabbedNavigationActionSendAMessageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.tabbed_navigation_action_send_a_message_fragment)
  }
}
