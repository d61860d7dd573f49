/*
 * Identifies ad formats by option type. Only Native carries data, a Moshi-serialized autoPlay flag
 * that defaults to false; the rest are stateless singletons.
 */
package ir.tapsell.mediation.adnetwork

import com.squareup.moshi.JsonClass

sealed class AdOptions {
    @JsonClass(generateAdapter = true)
    data class Native(val autoPlay: Boolean = false) : AdOptions()
    object Fullscreen : AdOptions()
    object Video : AdOptions()
    object Interstitial : AdOptions()
    object Rewarded : AdOptions()
    object Banner : AdOptions()
    object AppOpen : AdOptions()
    object PreRoll : AdOptions()
    object Default : AdOptions(), app.model.FallbackSubtype
}
