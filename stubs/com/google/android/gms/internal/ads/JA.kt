// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; an immutable byte string (a key's output prefix); a wraps bytes,
// b gives them back; equal bytes make equal keys.
package com.google.android.gms.internal.ads

class JA private constructor(private val data: ByteArray) {
    fun b(): ByteArray = data.copyOf()

    override fun equals(other: Any?) = other is JA && data.contentEquals(other.data)

    override fun hashCode() = data.contentHashCode()

    companion object {
        @JvmStatic fun a(bytes: ByteArray): JA = JA(bytes.copyOf())
    }
}
