// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its crypto library's AES-CMAC parameters (a: key size, a(): has an id requirement, c: variant).
package com.google.android.gms.internal.ads

class Ry(@JvmField val a: Int, @JvmField val c: Any) {
    fun a(): Boolean = c != jx.u
}
