// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its crypto library's output prefixes (a: empty; a(id), b(id): 5-byte prefixes).
package com.google.android.gms.internal.ads

import java.nio.ByteBuffer

object vy {
    @JvmField
    val a = JA(ByteArray(0))

    @JvmStatic
    fun a(id: Int): JA = JA(ByteBuffer.allocate(5).put(1).putInt(id).array())

    @JvmStatic
    fun b(id: Int): JA = JA(ByteBuffer.allocate(5).put(0).putInt(id).array())
}
