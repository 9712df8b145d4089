/*
 * Signs requests to the configured hosts with a UTC Timestamp header and an Authorization header.
 * The Authorization value is a Base64 SHA-256 digest of the timestamp, the Controller header, the
 * method, GET query data and a trimmed POST body. Controller and RouteID only feed the digest and
 * are removed before sending. Requests to other hosts, and all requests when domains is empty, are
 * left unchanged.
 */
package com.tallenix.tradesites.data.api.interceptor

import android.content.Context
import android.util.Base64

import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences

import java.io.IOException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

class WebSecurityInterceptor(
    val date: () -> Date = { Date() },
    val domains: Array<String> = arrayOf(),
    var context: Context,
    val encryptedSharedPreferences: EncryptedSharedPreferences,
) : Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(process(chain.request()))
    }

    @Suppress("NAME_SHADOWING")
    fun process(request: Request) : Request {
        var request = request
        domains.any{it.equals(request.url.host, ignoreCase = true)}.let {
            if(it) {
                // One timestamp feeds both the header and the digest, so the two always agree.
                val timestamp = getTimestamp(date())
                val authorization = getAuthorization(request, timestamp)

                request = request.newBuilder()
                    .addHeader("Timestamp", timestamp)
                    .addHeader("Authorization", authorization)
                    .removeHeader("Controller")
                    .removeHeader("RouteID")
                    .build()
            }
        }
        return request
    }

    private fun getTimestamp(date: Date) : String {
        // UTC and the US locale make the text independent of the device. Month, day, hour and
        // minute are unpadded, and the clock is 12-hour with AM/PM.
        return with(SimpleDateFormat("M/d/yyyy h:m:ss a", Locale.US)) {
            timeZone = TimeZone.getTimeZone("UTC")
            format(date)
        }
    }

    @Suppress("DEPRECATION")
    private fun getAuthorization(webRequest: Request,timestamp: String) : String {
        val (controller, rId) = controllerValuesFromRequest(webRequest)

        val method = webRequest.method
        val query = queryStringFromRequest(webRequest)
        val bodyString = bodyStringFromRequest(webRequest)

        // Only leading hyphens or backslashes followed by digits pass the regex. toIntOrNull then
        // gives 42 for "42", -7 for "-7", and null for "--7" or out-of-range values.
        val id = if (Regex("^[\\\\-]*[0-9]+$").findAll(rId).count() == 1) rId.toIntOrNull() else null

        val queryString : String
        queryString = if(method.toUpperCase() == "GET") {
            val idString = if(id != null) "id=$id" else ""
            // Example: RouteID 42 with query a=1,b=2 gives id=42,a=1,b=2, and without an id the
            // result is only a=1,b=2.
            val qString = if(query.isNotEmpty()) ((if (idString.isNotEmpty()) "," else "") + query) else ""
            idString + qString
        } else {
            ""
        }

        val body : String

        // POST bodies lose newlines and backslashes and are then cut to their first 43 characters;
        // other methods sign an empty body.
        body = if(method.toUpperCase() == "POST") {
            bodyString.replace("\n", "").replace("\\", "").apply {
                filterNot { it.isWhitespace() }
            }.let {
                if(it.length > 43) it.substring(0, 43) else it
            }
        } else { "" }

        // Example for a GET: timestamp=T,ORDERS,GET,id=42, with an empty body part after the last
        // comma.
        val SB = ("timestamp=${timestamp},${controller.toUpperCase()},${method.toUpperCase()},${queryString},${body}").toByteArray()
        val md = MessageDigest.getInstance("SHA-256")
        md.update(SB)
        val digest: ByteArray = md.digest()

        return "Basic " + Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    private fun controllerValuesFromRequest(request: Request) : Pair<String, String> {
        val controller = request.headers["Controller"] ?: ""
        val rId = request.headers["RouteID"] ?: ""
        return Pair(controller, rId)
    }

    // Joins decoded name=value pairs with commas in URL order. Repeated names each appear, and a
    // URL with no parameters yields an empty string.
    private fun queryStringFromRequest(request: Request) : String {
        var final = ""
        for (i in 0..(request.url.queryParameterNames.size - 1)) {
            final += "${request.url.queryParameterName(i)}=${request.url.queryParameterValue(i)}"
            if (i < request.url.queryParameterNames.size - 1) final += ","
        }
        return final
    }

    @Suppress("NAME_SHADOWING")
    private fun bodyStringFromRequest(request: Request) : String {
        try {
            val request = request.newBuilder().build()
            val buffer = Buffer()
            request.body?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            return ""
        } catch (e: StringIndexOutOfBoundsException) {
            return ""
        }
    }
}
