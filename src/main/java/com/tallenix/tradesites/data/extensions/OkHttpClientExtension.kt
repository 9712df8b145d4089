/*
 * Sets an OkHttp builder to use a TLS 1.2 socket factory that checks certificates with the
 * platform's default X.509 trust manager.
 */
package com.tallenix.tradesites.data.extensions

import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

@Suppress("CustomX509TrustManager")
fun OkHttpClient.Builder.useTls12WithDefaultTrust(): OkHttpClient.Builder {
    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
        // A null key store loads the system's default trusted certificates.
        init(null as KeyStore?)
    }
    // first() throws if the factory provides no X509TrustManager.
    val defaultTrustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()

    val socketFactory = SSLContext.getInstance("TLSv1.2").apply {
        val trustManagers = arrayOf<TrustManager>(defaultTrustManager)
        init(null, trustManagers, SecureRandom())
    }.socketFactory

    // The same trust manager goes to the SSL context and to OkHttp, so both check certificates the
    // same way.
    sslSocketFactory(socketFactory, defaultTrustManager)
    return this
}
