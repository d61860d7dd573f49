// Stands in for Google Analytics for Firebase's (play-services-measurement, not served) parser of
// a one-character consent-state code; its codes are the library's own.
package app.render

object StateFactory {
    @JvmStatic
    fun parse(code: Char): InitState = InitState.UNINITIALIZED
}
