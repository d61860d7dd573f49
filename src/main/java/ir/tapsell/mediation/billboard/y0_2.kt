package ir.tapsell.mediation.billboard

import android.widget.FrameLayout

/** A registered billboard banner. */
class y0_2(placement: AdPlacement, container: FrameLayout) : z0_2(placement, container)
