/*
 * Log helpers that drop messages below logLevel and prefix every tag with RNV.
 */
@file:JvmName("LogUtils")

package app.collections

import requests.AdNetworkRequest
import android.util.Log
import ir.tapsell.core.internal.TapsellException

/**
 * Only decides whether decorateWithThreadName adds the thread prefix; messages are logged either
 * way.
 */
var logEnabled: Boolean = true

@Suppress("FunctionName")
fun InvalidRequest(request: AdNetworkRequest) {
    throw TapsellException("Invalid request type was received in ad network adapter with ${request.type} type")
}

/**
 * Lower Log levels are more verbose. With WARN, logDebug writes nothing, while logWarning and
 * logError still write.
 */
var logLevel: Int = Log.WARN

fun logWarning(tag: String, msg: String) {
    if (logLevel <= Log.WARN) {
        Log.w(
            "RNV$tag",
            decorateWithThreadName(msg)
        )
    }
}

fun logDebug(tag: String, msg: String) {
    if (logLevel <= Log.DEBUG) {
        Log.d("RNV$tag", decorateWithThreadName(msg))
    }
}

fun logError(tag: String, msg: String) {
    if (logLevel <= Log.ERROR) {
        Log.e("RNV$tag", decorateWithThreadName(msg))
    }
}

fun decorateWithThreadName(message: String): String {
    var message = message
    if (logEnabled) {
        val currentThread = Thread.currentThread()
        // For example, msg logged on the thread named main becomes [main] msg.
        message = "[${currentThread.name}] $message"
    }
    return message
}
