/*
 * Supplies NavDirections for the two navigation actions used by the categories screen. Each action
 * is a bare ID with no arguments, because data travels through NavigationArgumentsFactory instead.
 */
package com.tallenix.tradesites.ui.tradesitescategories

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.tallenix.tradesites.R

class TradeSitesCategoriesFragmentDirections private constructor() {
    companion object {
        fun homeTabNavigationActionList(): NavDirections = ActionOnlyNavDirections(R.id.home_tab_navigation_action_list)
        fun tradesitesCategoriesNavigationActionTradesitesCategories(): NavDirections = ActionOnlyNavDirections(R.id.tradesites_categories_navigation_action_tradesites_categories)
    }
}
