// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: a payload that writes itself as JSON.
package json

import android.util.JsonWriter

interface JsonPayload {
    fun writeTo(writer: JsonWriter)
}
