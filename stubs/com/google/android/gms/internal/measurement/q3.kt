// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build): the holder of the
// main flag set s3, read by dispatch/ServiceDispatcher (types 5 to 9).
package com.google.android.gms.internal.measurement

class q3 {
    companion object {
        @JvmField val b: app.render.FlagSupplier = object : app.render.FlagSupplier { override fun get(): Any? = s3() }
    }
}
