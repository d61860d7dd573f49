package ir.tapsell.mediation.billboard

import app.mediation2.AdSize

/** A banner size's width and height in dp, as its name gives them (BANNER_320_50: 320 by 50); the adaptive one is drawn 320 by 50. */
private fun AdSize.dimension(index: Int, default: Int): Int = name.split('_').getOrNull(index)?.toIntOrNull() ?: default

internal val AdSize.width: Int get() = dimension(1, 320)
internal val AdSize.height: Int get() = dimension(2, 50)
