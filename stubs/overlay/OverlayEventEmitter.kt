// Stands in for the React Native module (an npm library, not on Maven) that passes an ad overlay's
// events to JS: the state and the event call app/bridge7/CallbackAdapter (its overlay-event role) uses.
package overlay

class OverlayEventEmitter {
    @JvmField var lastPayload: String? = null
    @JvmField var activeOverlay: Any? = null
    @JvmField var isShowing = false

    fun sendEvent(name: String, params: Map<String?, String?>) {}
}
