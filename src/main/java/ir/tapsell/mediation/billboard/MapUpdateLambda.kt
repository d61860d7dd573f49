package ir.tapsell.mediation.billboard

import app.events.ValueSubject
import io.sentry.internal.debugmeta.c_2
import java.util.LinkedHashMap

// kind 0 removes the entry of the given ad id;
// any other kind forwards the update's position to the subject registered for its ad id
class MapUpdateLambda(
    val holder: c_2,
    val kind: Int,
) : (Any?) -> Any {
    /**
     * The casts assume holder.c is a String-keyed LinkedHashMap.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any = when (kind) {
        0 -> {
            (holder.c as LinkedHashMap<String, Any?>).remove(arg as String)
            Unit
        }
        else -> {
            // A non-ProgressInfo arg throws ClassCastException. An ad id with no registered
            // subject is ignored.
            val update = arg as ProgressInfo
            ((holder.c as LinkedHashMap<String, Any?>)[update.adId] as ValueSubject<Any?>?)?.emit(update.position)
            Unit
        }
    }
}
