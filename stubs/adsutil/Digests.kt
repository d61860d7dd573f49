// Stands in for internals of the AdMob SDK (com.google.android.gms:play-services-ads, not served in the version
// the adapter uses; see stubs/com/google/android/gms/ads), known here by these names, which
// app/adapter/DelegatingAdapter calls.
package adsutil

import java.security.MessageDigest

object Digests {
    @JvmStatic
    fun hash(text: String, algorithm: String): String? =
        try {
            MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
}
