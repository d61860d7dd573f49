// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its immutable list helpers (o: copy of an array, n: copy of a collection).
package com.google.android.gms.internal.ads

object Qu {
    @JvmStatic
    fun o(items: Array<*>): List<Any?>? = items.toList()

    @JvmStatic
    fun n(items: Any?): List<Any?> = (items as? Collection<*>)?.toList() ?: emptyList()
}
