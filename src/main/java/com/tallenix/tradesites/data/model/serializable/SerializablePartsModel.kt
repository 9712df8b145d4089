/*
 * Wraps one PartsModel so it can be handled as Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.PartsModel
import java.io.Serializable

class SerializablePartsModel(val part: PartsModel) : Serializable
