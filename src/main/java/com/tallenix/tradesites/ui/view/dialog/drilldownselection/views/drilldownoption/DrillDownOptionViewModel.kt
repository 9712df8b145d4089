/*
 * Row state read by DrillDownOptionViewHolder: the value to draw, its display flags and its click
 * action.
 */
package com.tallenix.tradesites.ui.view.dialog.drilldownselection.views.drilldownoption

class DrillDownOptionViewModel(var value : Any, var textBold : Boolean, var isChecked: Boolean, val onClick : () -> Unit) {
    var searchValues : String = ""
}
