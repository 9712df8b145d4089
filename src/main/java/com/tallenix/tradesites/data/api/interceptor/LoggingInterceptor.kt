/*
 * Logs each outgoing request through a pluggable Logger, then forwards the request unchanged; the
 * response is never inspected. intercept reads the level once and collects headers and a text copy
 * of the body only as far as that level needs. It then emits one framed multi-line message. When
 * logging the body, bodyHasUnknownEncoding and isProbablyUtf8 decide whether the body text or a
 * placeholder is printed.
 */
package com.tallenix.tradesites.data.api.interceptor

import android.util.Log

import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

/**
 * An OkHttp interceptor which logs request information (URL, method, and depending on the
 * [Level] also headers and body) before passing the request on.
 */
class LoggingInterceptor(
    private val logger: Logger = Logger.DEFAULT
) : Interceptor {

    /** Controls the level of logging. */
    var level: Level = Level.NONE

    enum class Level {
        /** No logs.  */
        NONE,
        /** Logs the request URL and method. */
        BASIC,

        /** Logs the request URL, method and headers. */
        HEADERS,

        /** Logs the request URL, method, headers and body (if present). */
        BODY,
        /**
         * RESPONSE skips the NONE shortcut but matches no logging branch below, so nothing is
         * logged for it.
         */
        RESPONSE
    }

    interface Logger {
        fun log(message: String)

        companion object {
            // The default sink writes each message to Android's debug log under the tag "API".
            val DEFAULT: Logger = object : Logger {
                override fun log(message: String) {
                    Log.d("API", message)
                }
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The level is read once, so a concurrent change cannot mix two levels within one request.
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }

        val logBody = level == Level.BODY
        // BODY implies headers, while BASIC and RESPONSE collect neither.
        val logHeaders = logBody || level == Level.HEADERS

        val requestBody = request.body

        chain.connection()

        var url = request.url.toString()
        var method = request.method

        //Headers
        var headers = ""
        //Body
        var requestBodyString = ""

        if (logHeaders) {
            val headersPairsList = mutableListOf<Pair<String, String>>()

            headersPairsList.addAll(request.headers)

            if (requestBody != null) {
                val contentType = requestBody.contentType()
                // Content-Type and Content-Length taken from the body are added only when the
                // request has not set them explicitly. A length of -1 means unknown and is left
                // out.
                if (contentType != null && request.headers["Content-Type"] == null) {
                    headersPairsList.add(Pair("Content-Type", contentType.toString()))
                }
                if (requestBody.contentLength() != -1L && request.headers["Content-Length"] == null) {
                    headersPairsList.add(Pair("Content-Length", requestBody.contentLength().toString()))
                }
            }

            headers = headersPairsList.map{
                "${it.first}: ${it.second}"
            }.joinToString("\n")

            if (logBody && requestBody != null) {
                // Encoded, duplex and one-shot bodies get placeholders, because writing a one-shot
                // or duplex body here would consume what the network call still needs.
                requestBodyString = if (bodyHasUnknownEncoding(request.headers)) {
                    "(encoded body omitted)"
                } else if (requestBody.isDuplex()) {
                    "(duplex body omitted)"
                } else if (requestBody.isOneShot()) {
                    "(one-shot body omitted)"
                } else {
                    val buffer = Buffer()
                    // Writes a full copy of the body into memory, and the request itself is
                    // forwarded untouched.
                    requestBody.writeTo(buffer)
                    val contentType = requestBody.contentType()
                    val charset: Charset = contentType?.charset(StandardCharsets.UTF_8)?: StandardCharsets.UTF_8
                    logger.log("")
                    // Only the first bytes are sampled, so a text prefix followed by binary data
                    // is still decoded in full, using the content-type charset or UTF-8 by
                    // default.
                    if (isProbablyUtf8(buffer)) {
                        buffer.readString(charset)
                    } else {
                        "(binary-byte body omitted)"
                    }
                }
            }
        }

        // Each branch builds one message framed by rule lines, so the details of one request stay
        // together in the log.
        when (level) {
            Level.BASIC -> logger.log(" \n" +
                    "# ##################################################\n" +
                    "\n" +
                    "# URL:\n" +
                    "$url\n\n" +
                    "# METHOD:\n" +
                    "$method\n"+
                    "# ##################################################")
            Level.HEADERS -> logger.log(" \n" +
                        "# ##################################################\n" +
                        "\n" +
                        "# URL:\n" +
                        "$url\n\n" +
                        "# METHOD:\n" +
                        "$method\n"+
                        "\n" +
                        "# HEADERS:\n" +
                        "$headers\n" +
                        "# ##################################################")
            Level.BODY -> logger.log(" \n" +
                        "# ##################################################\n" +
                        "\n" +
                        "# URL:\n" +
                        "$url\n\n" +
                        "# METHOD:\n" +
                        "$method\n"+
                        "\n" +
                        "# HEADERS:\n" +
                        "$headers\n" +
                        "\n" +
                        "# BODY:\n" +
                        "$requestBodyString\n" +
                        "# ##################################################")
            else -> {}
        }

        return chain.proceed(request)
    }

    /**
     * A missing header, identity and gzip all count as known encodings. Anything else, for example
     * br, makes this true and hides the body.
     */
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true) && !contentEncoding.equals("gzip", ignoreCase = true)
    }

    /**
     * Copies at most 64 bytes, which leaves the source unread, and decodes up to 16 code points.
     * Running out of sample bytes early means text, while any control character other than
     * whitespace, such as NUL, means binary.
     */
    private fun isProbablyUtf8(source: Buffer): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = source.size.coerceAtMost(64L)
            source.copyTo(prefix, 0L, byteCount)

            repeat(16) {
                if (prefix.exhausted()) {
                    return true
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) &&  !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }
}
