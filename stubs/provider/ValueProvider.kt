// Stands in for the lazy component provider of Google's ML Kit / Firebase components runtime
// (obfuscated, not on the build) that app/analytics/deeplink/CallbackAdapter serves and reads.
package provider

interface ValueProvider {
    fun get(): Any?
}

interface LazyValue {
    fun get(): Any?
}
