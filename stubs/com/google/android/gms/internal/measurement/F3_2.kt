// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build): a flag holder's
// supplier, read by dispatch/ServiceDispatcher (type 10).
package com.google.android.gms.internal.measurement

class F3_2 {
    @JvmField val a: app.render.FlagSupplier = object : app.render.FlagSupplier { override fun get(): Any? = H3_2() }

    companion object {
        @JvmField val b = F3_2()
    }
}
