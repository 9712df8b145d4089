package com.tallenix.tradesites.ui.view.shared.nextaction

/**
 * Describes one next-action button; A is the type of each applied filter.
 */
class NextActionViewModel<A>(
    /**
     * The text for this button to show
     */
    val title: String,
    /**
     * The click callback, which will be passed the currently applied filters
     */
    val onClick: (appliedFilters: List<A>) -> Unit
)
