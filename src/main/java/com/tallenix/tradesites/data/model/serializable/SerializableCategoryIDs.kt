/*
 * Wraps a list of category ID strings in a Serializable holder.
 */
package com.tallenix.tradesites.data.model.serializable

import java.io.Serializable

class SerializableCategoryIDs(
    val categoryIDs: List<String>
) : Serializable
