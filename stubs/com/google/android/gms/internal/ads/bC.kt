// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this name,
// on which app/bridge3/TaggedDelegate (its ad-load callback) posts a result.
package com.google.android.gms.internal.ads

open class bC {
    val posted = mutableListOf<Any>()

    fun a1(event: Any) {
        posted.add(event)
    }
}
