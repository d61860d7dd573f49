package ir.tapsell.core

import actions.Action
import com.google.firebase.messaging.p_2
import primitives.Time
import services.DelayedRunner

internal class TokenCheckCallback(
    private val components: p_2,
    val token: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        components.run {
            // Runs and reschedules itself only while a equals this token; a mismatch ends the
            // chain.
            if (a == token) {
                (d as Action?)?.invoke()
                (c as DelayedRunner).runAfter(b as Time, TokenCheckCallback(this, token, 0))
            }
        }
    }
}
