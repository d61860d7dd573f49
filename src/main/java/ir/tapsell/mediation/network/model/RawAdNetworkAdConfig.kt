/*
 * Raw per-network ad configuration with one subclass for each ad format. The base class holds the
 * network name, zone id, gap time and timeout, and each subclass supplies its own options,
 * defaulting to the AdOptions value for its format, and asks for a generated JSON adapter.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support3.Duration
import ir.tapsell.mediation.adnetwork.AdOptions.Native as AdOptionsNative
import ir.tapsell.mediation.adnetwork.AdOptions

/**
 * Sealed, so the formats are limited to the subclasses declared here and a when over them can be
 * exhaustive.
 */
internal sealed class RawAdNetworkAdConfig(
    @Json(name = "adNetwork")
    val adNetwork: String,
    @Json(name = "zoneId")
    val zoneId: String,
    @Json(name = "gapTime")
    val gapTime: Duration,
    @Json(name = "timeout")
    val timeout: Duration,
) {
    /**
     * Abstract so that each subclass can declare options with its own default and, for Native, a
     * narrower type.
     */
    @Json(name = "options")
    abstract val options: AdOptions

    @JsonClass(generateAdapter = true)
    class Rewarded(
        adNetwork: String,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions = AdOptions.Rewarded,
    ) : RawAdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class Interstitial(
        adNetwork: String,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions = AdOptions.Interstitial,
    ) : RawAdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class AppOpen(
        adNetwork: String,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions = AdOptions.AppOpen,
    ) : RawAdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class Banner(
        adNetwork: String,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions = AdOptions.Banner,
    ) : RawAdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    /**
     * Adds nativeVideoOnly, false when absent, and types options as the native options class; the
     * two parameters default independently, so options starts as AdOptionsNative(false) whatever
     * nativeVideoOnly holds.
     */
    @JsonClass(generateAdapter = true)
    class Native(
        adNetwork: String,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        @Json(name = "nativeVideoOnly")
        val nativeVideoOnly: Boolean = false,
        override val options: AdOptionsNative = AdOptionsNative(false),
    ) : RawAdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)

    @JsonClass(generateAdapter = true)
    class PreRoll(
        adNetwork: String,
        zoneId: String,
        gapTime: Duration,
        timeout: Duration,
        override val options: AdOptions = AdOptions.PreRoll,
    ) : RawAdNetworkAdConfig(adNetwork, zoneId, gapTime, timeout)
}
