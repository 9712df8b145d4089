package com.tallenix.tradesites.ui.view.SelectionDialog

/**
 * Parent of the listeners a selection dialog reports its picked option to.
 */
interface SelectionListener
