// Stands in for internals of the AdMob SDK (com.google.android.gms:play-services-ads, not served in the version
// the adapter uses; see stubs/com/google/android/gms/ads), known here by these names, which
// app/adapter/DelegatingAdapter calls.
package adsutil

import android.util.JsonWriter

interface JsonParamsWriter {
    fun writeParams(jsonWriter: JsonWriter)
}
