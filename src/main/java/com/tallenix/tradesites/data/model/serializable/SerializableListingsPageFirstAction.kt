/*
 * Wraps a callback that takes a String in a Serializable holder.
 */
package com.tallenix.tradesites.data.model.serializable

import java.io.Serializable

class SerializableListingsPageFirstAction(val firstAction: (String) -> Unit) : Serializable
