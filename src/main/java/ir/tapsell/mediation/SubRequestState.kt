/*
 * Pairs an id with its Waterfall2 state, compared by value.
 */
package ir.tapsell.mediation

internal data class SubRequestState(
    val id: String,
    val state: Waterfall2,
)
