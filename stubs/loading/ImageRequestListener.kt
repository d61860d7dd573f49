// Stands in for an image loader's request listener and its tracker (obfuscated internals, not on
// the build) that app/analytics/deeplink/CallbackAdapter serves.
package loading

interface ImageRequestListener {
    fun onRequestStarted(request: Any?)
    fun onRequestUpdated(request: Any?)
    fun onRequestFinished(request: Any?)
}

class ImageRequestTracker
