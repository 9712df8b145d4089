/*
 * Shows the request's MethodRequested header as a long toast using the interceptor's context;
 * Toast needs a Looper thread, normally the main one.
 */
package com.tallenix.tradesites.data.api.interceptor

import android.widget.Toast

import okhttp3.Request

internal class RequestToast(private val interceptor: WebSecurityInterceptor, private val request: Request) : Runnable {
    override fun run() {
        Toast.makeText(
            interceptor.context,
            request.headers["MethodRequested"],
            Toast.LENGTH_LONG
        ).show()
    }

}
