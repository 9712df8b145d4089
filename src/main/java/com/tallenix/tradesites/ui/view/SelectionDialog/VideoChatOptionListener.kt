/*
 * Extends SelectionListener with a callback that receives the chosen video chat option as text.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

interface VideoChatOptionListener : SelectionListener {

    fun setVideoChatOption(value: String)
}
