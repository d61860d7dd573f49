// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its immutable list builder.
package com.google.android.gms.internal.ads

class Nu<T>(capacity: Int) {
    private val items = ArrayList<Any?>(capacity)

    fun c(item: Any?) {
        items.add(item)
    }

    fun f(): Any? = items.toList()
}
