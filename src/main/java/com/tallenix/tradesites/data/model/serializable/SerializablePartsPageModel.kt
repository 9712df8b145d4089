/*
 * Wraps one TradeSitePartsPageModel so it can be handled as java.io.Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSitePartsPageModel
import java.io.Serializable

class SerializablePartsPageModel(val partsPageModel: TradeSitePartsPageModel) : Serializable
