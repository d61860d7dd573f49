/*
 * Gzip-compresses the bodies of Retrofit requests whose interface method carries GzipEncoded, and
 * passes every other request through unchanged. The method is found through the Invocation tag
 * that Retrofit attaches to its requests.
 */
package ir.tapsell.core

import app.config.GzipEncoded
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException

class GzipInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalBody = originalRequest.body
        // Requests built outside Retrofit carry no Invocation tag, so this is null and the request
        // goes out as is.
        val invocation = originalRequest.tag(Invocation::class.java)

        if (invocation != null) {
            val method = invocation.method()
            if (method.isAnnotationPresent(GzipEncoded::class.java) && originalBody != null) {
                // Keeps the HTTP method and headers, wraps only the body, and sets
                // Content-Encoding so the server knows to decompress it.
                val gzippedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method, GzipRequestBody(originalBody))
                    .build()
                return chain.proceed(gzippedRequest)
            }
        }

        return chain.proceed(originalRequest)
    }
}
