/*
 * Gives subclasses a shared coroutine dispatcher, Dispatchers.IO unless reassigned.
 */
package com.tallenix.tradesites.data.api.repository.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

abstract class BaseRepository {
    var ioDispatcher: CoroutineDispatcher =
        Dispatchers.IO
}
