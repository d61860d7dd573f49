package ir.tapsell.mediation.billboard

import android.widget.FrameLayout

/** A registered billboard ad (its callers know it by this name): its placement and the layout it draws in. */
abstract class z0_2(val placement: AdPlacement, val container: FrameLayout)
