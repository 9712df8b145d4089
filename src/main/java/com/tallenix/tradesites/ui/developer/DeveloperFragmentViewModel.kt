/*
 * Marker interface for the developer screen's view model; it declares no members.
 */
package com.tallenix.tradesites.ui.developer

interface DeveloperFragmentViewModel
