package ir.tapsell.mediation.billboard

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many dp in pixels at the system density, as DensityUtils.dpToPx counts them. */
internal fun Int.dpToPx(): Int = (Resources.getSystem().displayMetrics.density * this).roundToInt()
