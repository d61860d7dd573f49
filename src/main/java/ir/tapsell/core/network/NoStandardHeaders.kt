/*
 * Runtime-visible marker limiting which headers HeaderInterceptor adds to a request.
 */
package ir.tapsell.core.network

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class NoStandardHeaders(vararg val only: Header) {
    enum class Header {
        SdkVersion, Platform, UserId
    }
}
