/*
 * Wraps a list of WebListingHomePageCategory in a Serializable holder; serializing it also
 * serializes each element.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import java.io.Serializable

class SerializableWebListingHomePageCategoryList(
    val categories: List<WebListingHomePageCategory>
) : Serializable
