/*
 * Anything a form dialog can list, exposing only the text to display.
 */
package com.tallenix.tradesites.data.model.form

interface FormDialogOption {
    val text: String
}
