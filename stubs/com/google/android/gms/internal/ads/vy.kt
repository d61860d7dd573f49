// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; a key's output prefix: b the 5-byte TINK prefix (0x01 and the key id),
// a the LEGACY/CRUNCHY one (0x00 and the key id).
package com.google.android.gms.internal.ads

import java.nio.ByteBuffer

object vy {
    @JvmStatic fun a(keyId: Int): JA = JA.a(ByteBuffer.allocate(5).put(0.toByte()).putInt(keyId).array())

    @JvmStatic fun b(keyId: Int): JA = JA.a(ByteBuffer.allocate(5).put(1.toByte()).putInt(keyId).array())
}
