// Stands in for Google Analytics for Firebase's (play-services-measurement) internal upload client:
// the response of an upload is handed back to it. Its internals are obfuscated.
package app.measurement

open class MeasurementClient(@JvmField val delegateClient: Any?) {
    open fun handleNetworkResponse(appId: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?) {}
}
