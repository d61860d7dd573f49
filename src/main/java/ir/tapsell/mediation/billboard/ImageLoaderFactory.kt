package ir.tapsell.mediation.billboard

import android.content.Context
import logging.Log2
import okhttp3.OkHttpClient

/**
 * What an image element's loader is built from: the app's context (Coil's loader takes it) and
 * the SDK's HTTP client (the basic loader takes it).
 */
class ImageLoaderFactory(val context: Context, val client: OkHttpClient) {
    companion object {
        /**
         * Builds a loader with [provider]; null, logged, when it throws (its library is missing)
         * or gives none.
         */
        @JvmStatic
        fun tryCreate(loaderName: String, provider: () -> Any?): ImageLoader2? {
            val result = runCatching { provider() }
            val loader = result.getOrNull() as ImageLoader2?
            if (result.isSuccess) {
                Log2.debug("Utils", "Start using $loaderName for image loader")
            } else {
                Log2.debug("Utils", "Failed to initialize $loaderName image loader")
            }
            return loader
        }
    }
}
