/*
 * Rewrites each outgoing request's scheme and host, and its port when positive, to the values
 * HostProvider returns at call time. If the scheme or the host is empty, the request passes
 * through unchanged.
 */
package com.tallenix.tradesites.data.api.interceptor

import com.tallenix.tradesites.data.api.provider.HostProvider

import okhttp3.Interceptor
import okhttp3.Response

class HostInterceptor(val hostProvider: HostProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val scheme = hostProvider.scheme()
        val host = hostProvider.host()
        var request = chain.request()
        if(scheme.isNotEmpty() && host.isNotEmpty()) {
            val url = request.url.newBuilder().scheme(scheme).host(host).apply { if (hostProvider.port() > 0) port(hostProvider.port()) }.build()
            request = request.newBuilder().url(url).build()
        }
        return chain.proceed(request)
    }
}
