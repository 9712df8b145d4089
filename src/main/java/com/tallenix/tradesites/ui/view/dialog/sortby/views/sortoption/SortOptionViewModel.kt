/*
 * Holds a sort option's title, id and changeable selection flag.
 */
package com.tallenix.tradesites.ui.view.dialog.sortby.views.sortoption

class SortOptionViewModel (
    val title: String,
    val sortId: Int,
    var isSelected: Boolean
)
