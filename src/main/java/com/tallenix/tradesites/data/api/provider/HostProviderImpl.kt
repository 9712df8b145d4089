/*
 * Derives the scheme, host and port for API calls from one base URL. The tradesites.api.base
 * property wins when it is set; otherwise the dev, stg or live string is chosen by the environment
 * provider's current value. That value is read again on every call, so a changed environment
 * applies at once. A string that cannot be parsed gives an empty scheme or host, or a port of -1.
 */
package com.tallenix.tradesites.data.api.provider

import java.net.URI

class HostProviderImpl(
    var dev: String,
    var stg: String,
    var live: String,
    var environmentProvider: EnvironmentProvider
    ): HostProvider {

    private val url: String
        get() {
            apiBase()?.let { return it }
            return when (environmentProvider.environment) {
                EnvironmentProvider.Environment.DEV -> dev
                EnvironmentProvider.Environment.STG -> stg
                EnvironmentProvider.Environment.LIVE -> live
                else -> live
            }
        }

    private val String.scheme: String
        get() {
            return try {
                URI(this).scheme
            } catch (e: Exception) {
                ""
            }
        }

    private val String.host: String
        get() {
            return try {
                URI(this).host
            } catch (e: Exception) {
                ""
            }
        }

    override fun scheme(): String {
        return url.scheme
    }

    override fun host(): String {
        return url.host
    }

    /**
     * The result is also -1 when the URL names no port, because URI reports a missing port that
     * way.
     */
    override fun port(): Int = try { URI(url).port } catch (e: Exception) { -1 }

    companion object {
        /** The setting tradesites.api.base: when set (not empty), the replacement server's address, which stands in for every host. */
        fun apiBase(): String? = System.getProperty("tradesites.api.base")?.takeIf { it.isNotEmpty() }
    }

}
