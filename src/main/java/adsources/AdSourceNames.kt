package adsources

import ir.tapsell.mediation.adnetwork.AdNetwork

/** The mediator's names for the ad sources that an AdMob response lists. */
object AdSourceNames {
    /** AdMob's own source ("AdMob Network") is the mediator's Admob network; others keep their names. */
    @JvmStatic
    fun toNetworkName(sourceName: String): String =
        if (sourceName == "AdMob Network") AdNetwork.Name.Admob.name else sourceName
}
