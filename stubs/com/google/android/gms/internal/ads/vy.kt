// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its crypto library's output prefixes (a: empty; a(id): the LEGACY/CRUNCHY
// 5-byte prefix 0x00 and the id, b(id): the TINK one, 0x01 and the id).
package com.google.android.gms.internal.ads

import java.nio.ByteBuffer

object vy {
    @JvmField
    val a = JA(ByteArray(0))

    @JvmStatic
    fun a(id: Int): JA = JA(ByteBuffer.allocate(5).put(0).putInt(id).array())

    @JvmStatic
    fun b(id: Int): JA = JA(ByteBuffer.allocate(5).put(1).putInt(id).array())
}
