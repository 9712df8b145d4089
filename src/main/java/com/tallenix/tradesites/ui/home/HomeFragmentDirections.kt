/*
 * Provides the home screen's navigation directions. Each companion factory wraps one generated
 * action ID in an ActionOnlyNavDirections, which carries no arguments.
 */
package com.tallenix.tradesites.ui.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallenix.tradesites.R

/**
 * The private constructor leaves the companion factories as the only way to get these directions.
 */
class HomeFragmentDirections private constructor() {
    companion object {
        fun homeTabNavigationActionList(): NavDirections {
            return ActionOnlyNavDirections(R.id.home_tab_navigation_action_list)
        }

        fun homeTabNavigationActionDetails(): NavDirections {
            return ActionOnlyNavDirections(R.id.home_tab_navigation_action_details)
        }

        fun homeTabNavigationActionPartsList(): NavDirections {
            return ActionOnlyNavDirections(R.id.home_tab_navigation_action_parts_list)
        }

        fun homeTabNavigationActionTradesitesCategories(): NavDirections {
            return ActionOnlyNavDirections(R.id.home_tab_navigation_action_tradesites_categories)
        }
    }
}
