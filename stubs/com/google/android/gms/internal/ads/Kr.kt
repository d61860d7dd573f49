// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: an event builder (i: message, a: success, c: response, l: response info, e: exception,
// f: error; H1: the event).
package com.google.android.gms.internal.ads

class Kr {
    private var message: String? = null
    private var success = true
    private val details = LinkedHashMap<String, Any?>()

    fun i(message: String) {
        this.message = message
    }

    fun a(success: Boolean) {
        this.success = success
    }

    fun c(response: Any?) { details["response"] = response }
    fun l(info: Any?) { details["info"] = info }
    fun e(exception: Throwable?) { details["exception"] = exception }
    fun f(error: Any?) { details["error"] = error }

    fun H1(): Any? = mapOf("message" to message, "success" to success) + details
}
