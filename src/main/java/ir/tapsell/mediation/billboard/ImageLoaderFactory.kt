package ir.tapsell.mediation.billboard

import android.content.Context
import logging.Log2
import okhttp3.OkHttpClient

/** What the image elements' loaders are built from: the app's context and the SDK's HTTP client. */
class ImageLoaderFactory(val context: Context, val client: OkHttpClient) {
    companion object {
        /**
         * The loader that [create] builds, or null when it throws (its library is not in the app):
         * the next loader in the order is tried then.
         */
        fun tryCreate(loaderName: String, create: () -> Any?): ImageLoader2? {
            val result = runCatching(create)
            val loader = result.getOrNull() as ImageLoader2?
            if (result.isSuccess) Log2.logger.debug("Utils", "Start using $loaderName for image loader")
            else Log2.logger.debug("Utils", "Failed to initialize $loaderName image loader")
            return loader
        }
    }
}
