/*
 * Wraps an optional list of FrameModel entries, which is null when no frames are given.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

@c(generateAdapter = true)
data class StackTraceModel(
    @b(name = "frames") val frames: List<FrameModel>? = null
)
