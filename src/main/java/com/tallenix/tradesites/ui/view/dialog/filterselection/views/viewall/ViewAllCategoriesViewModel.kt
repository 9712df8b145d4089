package com.tallenix.tradesites.ui.view.dialog.filterselection.views.viewall

/**
 * The "view all categories" row; tapping it runs viewAllDelegate.
 */
class ViewAllCategoriesViewModel(
    viewAllDelegate: () -> Unit
) {
    val onClick: () -> Unit = viewAllDelegate
}
