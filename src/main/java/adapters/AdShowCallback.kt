package adapters

/** What a network adapter tells the mediator about an ad it shows. */
interface AdShowCallback {
    fun reportAdOpened()

    fun reportAdClicked()

    fun onAdShowFailed(message: String)
}
