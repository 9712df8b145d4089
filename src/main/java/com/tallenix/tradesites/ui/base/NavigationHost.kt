/*
 * Exposes a host's NavController, both as a non-null value and as a nullable one, plus back and
 * pop-to-root actions.
 */
package com.tallenix.tradesites.ui.base

import androidx.navigation.NavController

interface NavigationHost {
    val navController: NavController
    val navControllerOrNull: NavController?

    fun onBackPressed(): Boolean
    fun popToRoot()
}
