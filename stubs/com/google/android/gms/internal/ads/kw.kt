// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its combined future (p: its task, u: starts it).
package com.google.android.gms.internal.ads

class kw(@JvmField val futures: List<Any?>, @JvmField val allMustSucceed: Boolean, @JvmField val flag: Boolean) {
    @JvmField
    var p: iw? = null

    fun u() {}
}
