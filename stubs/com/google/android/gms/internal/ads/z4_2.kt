// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this name,
// the loaded-ad event app/bridge3/TaggedDelegate (its ad-load callback) posts; ads/loader/AdLoaderHelper
// reads a loaded ad's holder of this type, whose b is the ad's event forwarder (ri).
package com.google.android.gms.internal.ads

class z4_2(val result: Any?, val kind: Int) {
    @JvmField
    var b: Any? = null
}
