package ir.tapsell.mediation.billboard

import app.events.ValueSubject

// kind 0 removes the entry of the given ad id;
// any other kind dispatches Unit to the subject registered for the ad id
class AdMapLambda(
    val registry: AdObserverRegistry,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any = when (kind) {
        0 -> {
            // A non-String arg throws ClassCastException, and an unknown id is a no-op.
            registry.observers.remove(arg as String)
            Unit
        }
        else -> {
            val unit = Unit
            @Suppress("UNCHECKED_CAST")
            (registry.observers[arg as String] as ValueSubject<Any?>?)?.emit(unit)
            unit
        }
    }
}
