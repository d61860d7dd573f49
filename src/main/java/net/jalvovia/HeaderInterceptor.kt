package net.jalvovia

import ir.tapsell.core.EmptyMarker
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor private constructor(val mode: Int) : Interceptor {

    constructor() : this(0)
    constructor(ignored: EmptyMarker) : this(1)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The no-arg constructor gives mode 0, which copies the shared default headers. The EmptyMarker
        // constructor gives mode 1, which sets only User-Agent.
        if (mode == 0) {
            val request: Request = chain.request()
            val builder = request.newBuilder()

            // ConcurrentHashMap iteration never throws on concurrent edits, but headers added
            // mid-loop may be missed.
            val iter = HttpClients.defaultHeaders.entries.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                // header() replaces any existing value of the same name rather than appending.
                builder.header(entry.key, entry.value as String)
            }
            return chain.proceed(builder.build())
        }
        // Strip non-ASCII characters, which are not allowed in header values
        var userAgent = System.getProperty("http.agent")?.replace("[^\\x00-\\x7F]".toRegex(), "") ?: ""
        // Covers both a missing property and one that was all non-ASCII.
        if (userAgent.isBlank()) {
            userAgent = "Android-Agent"
        }
        val request: Request = chain.request()
        val builder = request.newBuilder()
        builder.header("User-Agent", userAgent)
        return chain.proceed(builder.build())
    }
}
