/*
 * Minimal FormDialogOption that only holds the text it was given.
 */
package com.tallenix.tradesites.data.model.form

class FormDialogOptionImpl(override val text: String) : FormDialogOption
