// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: the JSON payload helper a payload touches before writing.
package json

object JsonPayloads {
    @JvmField val instance = JsonPayloads
}
