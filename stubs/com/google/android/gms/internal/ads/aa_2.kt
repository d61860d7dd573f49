// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its JavaScript engine (t: marks it destroyable).
package com.google.android.gms.internal.ads

class aa_2 {
    @JvmField
    var destroyable = false

    fun t() {
        destroyable = true
    }
}
