// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its crypto library's bytes (a; b() a copy, a(bytes) wraps a copy; equal bytes make equal keys,
// as ads/loader/AdLoaderHelper's keyset map needs).
package com.google.android.gms.internal.ads

class JA(@JvmField val a: ByteArray) {
    fun b(): ByteArray = a.copyOf()

    override fun equals(other: Any?) = other is JA && a.contentEquals(other.a)

    override fun hashCode() = a.contentHashCode()

    companion object {
        @JvmStatic fun a(bytes: ByteArray): JA = JA(bytes.copyOf())
    }
}
