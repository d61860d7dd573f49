// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a byte string (a: its bytes).
package com.google.android.gms.internal.ads

class RA(private val bytes: ByteArray) {
    fun a(): ByteArray = bytes
}
