/*
 * Holds a named dialog's options plus a getter/setter pair for its current String value; create
 * wraps plain strings as FormDialogOptionImpl options in their original order and passes
 * everything else through unchanged.
 */
package com.tallenix.tradesites.data.model.form

import android.content.Context

class FormDialog(
    val context: Context?,
    val name: String,
    val options: List<FormDialogOption>,
    val get: () -> String,
    val set: (String) -> Unit
) {
    companion object {
        fun create(
            context: Context?,
            name: String,
            options: List<String>,
            get: () -> String,
            set: (String) -> Unit
        ): FormDialog {
            return FormDialog(context, name, options.map { FormDialogOptionImpl(it) }, get, set)
        }
    }
}
