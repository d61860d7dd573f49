/*
 * Holds per-zone settings for one ad network, read from JSON with Moshi: the network, zone id, gap
 * time, timeout and ad options. The sealed base carries the shared fields, and each subclass
 * stands for one ad format and supplies its own options. JSON adapters such as
 * AdNetworkAdConfig_AppOpenJsonAdapter build these objects from the JSON keys named here.
 */
package ir.tapsell.mediation.adnetwork

import app.support3.Duration
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Being sealed, the six nested classes are its only subclasses, so a when over a config can cover
 * every format.
 */
sealed class AdNetworkAdConfig(
    @Json(name = "adNetwork") val adNetwork: AdNetwork.Name,
    @Json(name = "zoneId") val zoneId: String,
    @Json(name = "gapTime") val gapTime: Duration,
    @Json(name = "timeout") val timeout: Duration
) {

    /**
     * Abstract so each format can declare its own options type; Native narrows it to
     * AdOptions.Native.
     */
    @Json(name = "options")
    abstract val options: AdOptions

    @JsonClass(generateAdapter = true)
    class Banner(
        adNetwork: AdNetwork.Name,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class Interstitial(
        adNetwork: AdNetwork.Name,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class Rewarded(
        adNetwork: AdNetwork.Name,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class PreRoll(
        adNetwork: AdNetwork.Name,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    /**
     * nativeVideoOnly falls back to false when the JSON lacks that key; it is the only extra field
     * among the subclasses.
     */
    @JsonClass(generateAdapter = true)
    class Native(
        adNetwork: AdNetwork.Name,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        @Json(name = "nativeVideoOnly") val nativeVideoOnly: Boolean = false,
        override val options: AdOptions.Native
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class AppOpen(
        adNetwork: AdNetwork.Name,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions
    ) : AdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

}
