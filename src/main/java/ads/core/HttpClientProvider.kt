package ads.core

import di.CorePrefsProvider
import ir.tapsell.core.GzipInterceptor
import ir.tapsell.core.network.HeaderInterceptor
import okhttp3.OkHttpClient

/**
 * The SDK's one HTTP client: every request carries the standard headers, and gzip-marked bodies
 * are compressed.
 */
object HttpClientProvider {
    private var client: OkHttpClient? = null

    @JvmStatic
    fun getClient(): OkHttpClient = client ?: OkHttpClient.Builder()
        .addInterceptor(HeaderInterceptor(CorePrefsProvider.get()))
        .addInterceptor(GzipInterceptor())
        .build()
        .also { client = it }
}
