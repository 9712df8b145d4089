package com.tallenix.tradesites.data.api.repository.helpers

import android.util.Log
import com.tallenix.tradesites.data.api.repository.base.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import retrofit2.Response
import java.io.IOException

/**
 * Fetches one piece of data off the main thread and hands it back as a Resource. The type
 * parameters are the locally stored type, the network response type and the data type; the
 * repositories use only NetworkOnly, which has no local store.
 */
abstract class DataFetchHelper<LocalType, NetworkType, DataType>(val tag: String) {

    abstract suspend fun fetchData(): Resource<DataType>

    fun fetchDataIOAsync(): Deferred<Resource<DataType>> =
        CoroutineScope(Dispatchers.IO).async { fetchData() }

    /**
     * Asks the network every time. A 2xx answer with a body becomes the data, an IOException a
     * network issue, any other status an API issue; only a successful body is converted.
     */
    abstract class NetworkOnly<DataType>(tag: String) : DataFetchHelper<Unit, Response<*>, DataType>(tag) {

        abstract suspend fun getDataFromNetwork(): Response<*>

        abstract suspend fun convertApiResponseToData(response: Response<*>): DataType?

        override suspend fun fetchData(): Resource<DataType> {
            val resource = Resource<DataType>()
            try {
                val response = getDataFromNetwork()
                if (!response.isSuccessful) {
                    resource.isApiIssue = true
                } else if (response.body() != null) {
                    resource.data = convertApiResponseToData(response)
                }
            } catch (e: IOException) {
                Log.w(tag, e)
                resource.isNetworkIssue = true
            }
            return resource
        }
    }
}
