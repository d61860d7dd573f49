/*
 * Describes one exception by type, value and module, with its frames nested in a StackTraceModel;
 * every part may be null.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class ExceptionModel(
    @b(name = "type") val type: String? = null,
    @b(name = "value") val value: String? = null,
    @b(name = "module") val module: String? = null,
    @b(name = "stacktrace") val stacktrace: StackTraceModel? = null
)
