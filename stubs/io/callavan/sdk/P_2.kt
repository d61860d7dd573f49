// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: its logger (a verbose, d debug; printf-style arguments).
package io.callavan.sdk

interface P_2 {
    fun a(message: String, vararg args: Any?)
    fun d(message: String, vararg args: Any?)
}
