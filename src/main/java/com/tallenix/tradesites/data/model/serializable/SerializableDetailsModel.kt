/*
 * Wraps one DetailsModel so it can be handled as java.io.Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DetailsModel
import java.io.Serializable

class SerializableDetailsModel(
    val details: DetailsModel
) : Serializable
