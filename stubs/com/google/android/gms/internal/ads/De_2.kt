// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its native video view (Q1: its video controller, H5: sets the controller's listener).
package com.google.android.gms.internal.ads

class De_2(@JvmField val controller: Controller) {
    fun Q1(): Controller = controller

    interface Controller {
        fun H5(listener: Any)
    }
}
