// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: the upload client, on the measurement worker thread, of its receiver.
package app.render

class EventDispatcher2(@JvmField val receiver: Any?) {
    fun checkOnWorkerThread() {}
}
