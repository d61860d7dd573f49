/*
 * Describes one stack frame; it is a plain class, not a data class, so instances compare by
 * identity and have no copy; lineNumber defaults to 0.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
class FrameModel(
    @b(name = "filename") val fileName: String? = null,
    @b(name = "module") val module: String? = null,
    @b(name = "in_app") val inApp: Boolean = false,
    @b(name = "function") val functionName: String? = null,
    @b(name = "lineno") val lineNumber: Int = 0

)
