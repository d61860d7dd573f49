package guard

import extensions.observe
import ir.tapsell.session.ActivityEvents

/**
 * Tells the end detector whether the session already ended: true once an end was published and
 * no activity has been resumed since.
 */
class SessionEndGuard(holder: ActivityEvents) {
    @Volatile
    var ended = false

    init {
        holder.resumed.observe { ended = false }
    }
}
