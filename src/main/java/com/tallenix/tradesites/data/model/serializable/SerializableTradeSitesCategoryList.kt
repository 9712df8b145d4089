/*
 * Wraps a list of TradeSitesCategory in a Serializable holder, serialized together with its
 * elements.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.ui.tradesitescategories.models.TradeSitesCategory
import java.io.Serializable

class SerializableTradeSitesCategoryList(
    val categories: List<TradeSitesCategory>
) : Serializable
