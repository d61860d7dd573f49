// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; the remote side of a native ad (R1: its images, g: its mute reasons, F1: its icon, A1: its media).
package com.google.android.gms.internal.ads

open class T8_2 {
    open fun R1(): List<Any?>? = null
    open fun g(): List<Any?>? = null
    open fun F1(): r8_2? = null
    open fun A1(): Any? = null
}
