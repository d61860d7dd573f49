// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build): a flag holder's
// supplier, read by dispatch/ServiceDispatcher (type 11).
package com.google.android.gms.internal.measurement

class j4_2 {
    @JvmField val a: app.render.FlagSupplier = object : app.render.FlagSupplier { override fun get(): Any? = l4_2() }

    companion object {
        @JvmField val b = j4_2()
    }
}
