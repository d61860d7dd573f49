/*
 * Adds identifying headers to each outgoing OkHttp request before passing it on. The header set
 * comes from a NoStandardHeaders annotation on the Retrofit service method, or else a
 * NoStandardHeaders tag on the request, or else StandardHeaders.headers. Each header is added only
 * when its enum entry is in that set.
 */
package ir.tapsell.core.network

import environment.Environment
import ir.tapsell.core.CorePrefs
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class HeaderInterceptor(@JvmField val userInfoHolder: CorePrefs) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Headers listed in the annotation are sent; without an annotation the standard set is used
        val sendHeaders = (request.tag(Invocation::class.java)?.method()?.getAnnotation(
            NoStandardHeaders::class.java
        ) ?: request.tag(NoStandardHeaders::class.java))
            ?.only
            ?.toHashSet()
            ?: StandardHeaders.headers

        val requestBuilder = request.newBuilder()

        // An annotation with no entries gives an empty set, so no header is added; with only
        // Platform, just the platform header is sent.
        if (sendHeaders.contains(NoStandardHeaders.Header.SdkVersion)) {
            requestBuilder.addHeader("sdk-version-name", "1.2.0")
        }

        if (sendHeaders.contains(NoStandardHeaders.Header.Platform)) {
            requestBuilder.addHeader("platform", Environment.platform.name)
        }

        // An empty stored id counts as missing, so user-id is skipped even when requested.
        val userId = userInfoHolder.id.takeIf { it.isNotEmpty() }
        if (sendHeaders.contains(NoStandardHeaders.Header.UserId) && userId != null) {
            requestBuilder.addHeader("user-id", userId)
        }

        return chain.proceed(requestBuilder.build())
    }
}
