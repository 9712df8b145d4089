/*
 * Supplies NavDirections for the main activity's navigation actions. Each one wraps a single
 * action id in ActionOnlyNavDirections, which carries that id and no arguments.
 */
package com.tallenix.tradesites.ui.developer

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R

/**
 * The private constructor leaves the companion's factory functions as the only entry point, and
 * each call builds a new object for the same fixed id.
 */
class DeveloperFragmentDirections private constructor() {
    companion object {
        fun mainActivityNavigationActionHome(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_home)
        fun mainActivityNavigationActionList(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_list)
        public fun mainActivityNavigationActionRegister(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_register)
        public fun mainActivityNavigationActionLogin(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_login)
        fun mainActivityNavigationActionDetails(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_details)
        fun mainActivityNavigationActionMain(): NavDirections = ActionOnlyNavDirections(R.id.main_activity_navigation_action_main)
    }
}
