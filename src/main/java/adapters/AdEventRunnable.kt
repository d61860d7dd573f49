package adapters

import com.google.android.gms.ads.AdListener

/**
 * Forwards an ad event to the listener; event 0 is a click, any other value the other listener callback.
 */
class AdEventRunnable(
    val callback: AdListener,
    val event: Int,
) : () -> Unit {
    /**
     * Any event other than 0, including negative values, is reported as an impression.
     */
    override fun invoke() = when (event) {
        0 -> callback.onAdClicked()
        else -> callback.onAdImpression()
    }
}
