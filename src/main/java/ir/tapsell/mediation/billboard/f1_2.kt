package ir.tapsell.mediation.billboard

/**
 * The lazy part of the consent provider (app.collections.JsonUtils: kind 6 over its p_2). Nothing
 * reads that part yet, so no role of a kind is known: it answers the holder it was given.
 */
class f1_2(private val holder: Any, private val kind: Int) : () -> Any {
    override fun invoke(): Any = holder
}
