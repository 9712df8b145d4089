/*
 * Wraps one ListingModel so it can be handled as java.io.Serializable.
 */
package com.tallenix.tradesites.data.model.serializable

import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import java.io.Serializable

class SerializableListingModel(val listing: ListingModel) : Serializable
