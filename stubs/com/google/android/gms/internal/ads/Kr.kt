// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: an event builder (i: message, a: success, H1: the event).
package com.google.android.gms.internal.ads

class Kr {
    private var message: String? = null
    private var success = true

    fun i(message: String) {
        this.message = message
    }

    fun a(success: Boolean) {
        this.success = success
    }

    fun H1(): Any? = mapOf("message" to message, "success" to success)
}
