// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build): the main flag set
// (only the flags dispatch/ServiceDispatcher reads, at stand-in defaults).
package com.google.android.gms.internal.measurement

import app.render.MeasurementFlags.Flag

class s3 {
    companion object {
        @JvmField val M = Flag("")
        @JvmField val f0 = Flag(0L)
        @JvmField val o = Flag(0L)
        @JvmField val d0 = Flag(0L)
        @JvmField val W = Flag(0L)
    }
}
