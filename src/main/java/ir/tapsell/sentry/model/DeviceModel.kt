/*
 * Describes the device's hardware, memory and screen; every property defaults to null except
 * simulator.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

/**
 * simulator is the only non-null property and defaults to false, so an unset value cannot be told
 * apart from an explicit false; screenDpi and screenResolution hold text while screenDensity holds
 * an Int.
 */
@c(generateAdapter = true)
data class DeviceModel(
    @b(name = "model") val model: String? = null,
    @b(name = "family") val modelFamily: String? = null,
    @b(name = "Architecture") val architecture: String? = null,
    @b(name = "manufacturer") val manufacturer: String? = null,
    @b(name = "orientation") val orientation: String? = null,
    @b(name = "brand") val brand: String? = null,
    @b(name = "memory_size") val memorySize: Long? = null,
    @b(name = "free_memory") val freeMemory: Long? = null,
    @b(name = "low_memory") val lowMemory: Boolean? = null,
    @b(name = "simulator") val simulator: Boolean = false,
    @b(name = "screen_density") val screenDensity: Int? = null,
    @b(name = "screen_dpi") val screenDpi: String? = null,
    @b(name = "screen_resolution") val screenResolution: String? = null
)
