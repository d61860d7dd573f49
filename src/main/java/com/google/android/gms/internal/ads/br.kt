package com.google.android.gms.internal.ads

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import cache.ComponentCache

/**
 * The billboard's pause-layout drawer (its callers know it by this name): the overlay layout it
 * shows over a page ([d], null while none shows) and the layout cache that lays its elements
 * out ([c]).
 */
class br(val a: Context, val c: ComponentCache) {
    var d: ConstraintLayout? = null
}
