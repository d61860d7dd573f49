// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its crypto library's key variants (AES-EAX h, i, j; AES-CMAC r, s, t, u).
package com.google.android.gms.internal.ads

object jx {
    @JvmField val h = Any()
    @JvmField val i = Any()
    @JvmField val j = Any()
    @JvmField val r = Any()
    @JvmField val s = Any()
    @JvmField val t = Any()
    @JvmField val u = Any()
}
