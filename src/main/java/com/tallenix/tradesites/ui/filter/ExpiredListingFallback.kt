package com.tallenix.tradesites.ui.filter

import androidx.navigation.NavController

// Backs out of the current screen.
internal object ExpiredListingFallback : (NavController) -> Unit {

    /**
     * popBackStack returns false and does nothing when the back stack is empty.
     */
    override fun invoke(navController: NavController) {
        navController.popBackStack()
    }
}
