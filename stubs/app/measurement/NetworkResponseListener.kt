// Stands in for Google Analytics for Firebase's (play-services-measurement) internal network
// response callback; its internals are obfuscated and not to be had by name.
package app.measurement

interface NetworkResponseListener {
    fun onResponse(appId: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?)
}
