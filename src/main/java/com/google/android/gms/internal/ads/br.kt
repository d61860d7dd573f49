package com.google.android.gms.internal.ads

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import cache.ComponentCache

/**
 * The billboard's pause-layout drawer (its callers know it by this name): the overlay layout it
 * shows over a page ([pauseOverlay], null while none shows) and the layout cache that lays its
 * elements out ([layoutCache]).
 */
class br(val context: Context, val layoutCache: ComponentCache) {
    var pauseOverlay: ConstraintLayout? = null
}
