// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's extractor output (g: tracks ended, l: seek map, k: a track).
package com.google.android.gms.internal.ads

interface Q_2 {
    fun g()

    fun l(seekMap: c0_2)

    fun k(id: Int, type: Int): i0
}
