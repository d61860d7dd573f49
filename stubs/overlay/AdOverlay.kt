// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: an ad overlay and the listener told when its page has loaded.
package overlay

class AdOverlay(@JvmField val listener: Listener?) {
    interface Listener {
        fun b2()
    }
}
