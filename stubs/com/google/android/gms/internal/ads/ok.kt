// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its native video ad loader (a: its video state, whose a is the video listener).
package com.google.android.gms.internal.ads

class ok(@JvmField val a: VideoState) {
    class VideoState {
        @JvmField
        var a: Any? = null
    }
}
