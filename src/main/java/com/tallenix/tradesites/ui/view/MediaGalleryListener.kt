package com.tallenix.tradesites.ui.view

import androidx.fragment.app.DialogFragment

/**
 * Lets a gallery adapter reach the dialog that hosts it.
 */
interface MediaGalleryListener {
    fun removeLoading()

    fun openDialog(dialog: DialogFragment)
}
