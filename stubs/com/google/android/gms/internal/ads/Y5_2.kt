// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a pending load result (c: done, b: failed).
package com.google.android.gms.internal.ads

class Y5_2 : wd_2() {
    fun c() {
        a.set(null)
    }

    fun b(error: co) {
        a.setException(error)
    }
}
