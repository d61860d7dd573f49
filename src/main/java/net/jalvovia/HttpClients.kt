/*
 * Builds two shared OkHttp clients once. The base client runs the no-arg HeaderInterceptor, uses a
 * 5 s connect timeout and sets no read or write timeout. The second client is derived from it,
 * keeps the interceptor, and raises the connect timeout to 10 s and the write timeout to 10 s.
 */
package net.jalvovia

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object HttpClients {
    @JvmField
    val client: OkHttpClient
    @JvmField
    val timeoutClient: OkHttpClient
    /**
     * The interceptor reads this concurrent map on each request, so headers added later apply to
     * requests made after that.
     */
    val defaultHeaders: MutableMap<String, String> = ConcurrentHashMap()

    init {
        client = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.MILLISECONDS)
            .readTimeout(0, TimeUnit.MINUTES)
            .build()

        timeoutClient = client
            .newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Only a host ending in ":443" gives https. For example, "a:443" gives https, while "a" or
     * "a:8443" gives http.
     */
    @JvmStatic
    fun schemeFor(host: String): String {
        if (host.endsWith(":443")) {
            return "https"
        }
        return "http"
    }
}
