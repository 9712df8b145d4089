package com.tallenix.tradesites.data.api.provider

/**
 * Where HostInterceptor sends each request; an empty scheme or host, or a port below 1, leaves
 * that part of the URL as it is.
 */
interface HostProvider {
    fun scheme(): String
    fun host(): String
    fun port(): Int = -1
}
