/*
 * Holds an optional string id and an optional integer scope as immutable data.
 */
package ir.tapsell.core

internal data class ApplicationSetInfo(
    val id: String?,
    val scope: Int?,
)
