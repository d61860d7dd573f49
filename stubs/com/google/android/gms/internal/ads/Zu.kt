// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its transformed random-access list.
package com.google.android.gms.internal.ads

class Zu(private val items: List<Any?>, private val transform: v1_2) : AbstractList<Any?>() {
    override val size: Int get() = items.size

    override fun get(index: Int): Any? = transform(items[index])
}
