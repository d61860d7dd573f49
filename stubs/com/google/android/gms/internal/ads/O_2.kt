// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's extractor (f: sniff, E1: its implementation, g: init).
package com.google.android.gms.internal.ads

interface O_2 {
    fun f(input: J_2): Boolean

    fun E1(): Any?

    fun g(output: qG?)
}
