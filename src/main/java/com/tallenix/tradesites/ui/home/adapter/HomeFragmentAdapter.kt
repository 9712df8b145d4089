package com.tallenix.tradesites.ui.home.adapter

/**
 * Marker strings; each value is spelled exactly like its constant name.
 */
const val QuickSearchToken = "QuickSearchToken"

const val PartsToken = "PartsToken"

const val ProgressBarToken = "ProgressBarToken"
