// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: the upload client, on the measurement worker thread, of its receiver, and the event it logs.
package app.render

class EventDispatcher2(@JvmField val receiver: Any?) {
    fun checkOnWorkerThread() {}

    fun logEvent(origin: String?, name: String?, params: android.os.Bundle?, fromApp: Boolean, checked: Boolean, timestamp: Long) {}
}
