/*
 * Wraps one TradeSiteListPageModel so it can be handled as Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import java.io.Serializable

class SerializablePageModel(val pageModel: TradeSiteListPageModel) : Serializable
