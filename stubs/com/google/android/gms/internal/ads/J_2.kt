// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's extractor input over a data reader (d: position, f: peek position).
package com.google.android.gms.internal.ads

class J_2(@JvmField val reader: yw?, position: Long, @JvmField val length: Long) {
    @JvmField
    var d: Long = position

    @JvmField
    var f: Int = 0
}
