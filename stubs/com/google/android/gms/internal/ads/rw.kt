// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a merged runnable (kinds 5 and 6 of a load's completion).
package com.google.android.gms.internal.ads

class rw(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val value: Any?) : Runnable {
    constructor(target: Any?, kind: Int, value: Any?, marker: Boolean) : this(target, kind, value)

    override fun run() {}
}
