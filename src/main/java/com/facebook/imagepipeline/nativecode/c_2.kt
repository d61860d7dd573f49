package com.facebook.imagepipeline.nativecode

import ir.tapsell.mediation.billboard.AdObserverRegistry

/** The billboard's process-wide banner-size registry (its callers know the slot by this name), made by the first banner. */
object c_2 {
    @JvmField
    var b: AdObserverRegistry? = null
}
