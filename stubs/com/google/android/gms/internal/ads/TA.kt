// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; byte strings: v copies a range, u joins a list.
package com.google.android.gms.internal.ads

object TA {
    @JvmStatic
    fun v(bytes: ByteArray, offset: Int, length: Int): RA = RA(bytes.copyOfRange(offset, offset + length))

    @JvmStatic
    fun u(parts: List<RA>): RA {
        val out = java.io.ByteArrayOutputStream()
        for (part in parts) out.write(part.a())
        return RA(out.toByteArray())
    }
}
