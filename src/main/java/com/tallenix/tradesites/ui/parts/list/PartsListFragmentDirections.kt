/*
 * Wraps three navigation action ids for the parts list screen, leading to part details, the parts
 * filter and the send a message screen, in argument-free NavDirections; the private constructor
 * leaves only the companion's factory functions usable.
 */
package com.tallenix.tradesites.ui.parts.list

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.tallenix.tradesites.R

class PartsListFragmentDirections private constructor() {
    companion object {
        fun tabbedNavigationActionPartDetails(): NavDirections = ActionOnlyNavDirections(R.id.tabbed_navigation_action_part_details)

        fun tabbedNavigationActionPartsFilter(): NavDirections = ActionOnlyNavDirections(R.id.tabbed_navigation_action_parts_filter)

        fun tabbedNavigationActionPartsSendAMessageFragment(): NavDirections = ActionOnlyNavDirections(R.id.tabbed_navigation_action_parts_send_a_message_fragment)
    }
}
