package ir.tapsell.mediation.billboard

import android.widget.FrameLayout

/** A registered full-screen billboard ad (rewarded, interstitial, app open). */
class x0_2(placement: AdPlacement, container: FrameLayout) : z0_2(placement, container)
