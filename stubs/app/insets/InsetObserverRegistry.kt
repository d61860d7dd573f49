// Stand-in for react-native-screens' window insets observer (an npm library, named app.insets here):
// registered on one React context at a time, until that host is destroyed.
package app.insets

import com.facebook.react.bridge.LifecycleEventListener

object InsetObserverRegistry : LifecycleEventListener {
    @JvmField var registered = false

    override fun onHostResume() {}

    override fun onHostPause() {}

    override fun onHostDestroy() {
        registered = false
    }
}
