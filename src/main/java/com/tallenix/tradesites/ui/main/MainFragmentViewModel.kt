/*
 * Marker contract for the main fragment's view model; it declares no members.
 */
package com.tallenix.tradesites.ui.main

interface MainFragmentViewModel
