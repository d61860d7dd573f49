package adapters

/** The show callback of an ad shown in the app's own view (banner, native): shown, then hidden. */
interface AdResultListener : AdShowCallback {
    fun onShown()

    fun onHidden()
}
