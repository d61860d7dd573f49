package ir.tapsell.mediation.billboard

/** This many dp in pixels at the system density: DensityUtils.dpToPx, called on the number. */
internal fun Int.dpToPx(): Int = DensityUtils.dpToPx(this)
