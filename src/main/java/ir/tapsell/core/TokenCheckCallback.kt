/*
 * Runs d, if it is set, while components.a still equals the captured token, then reschedules
 * itself on c after delay b. Once a differs from the token, the chain stops.
 */
package ir.tapsell.core

import com.google.firebase.messaging.p_2
import app.storage.NamedThreadFactory
import app.support3.Duration

internal class TokenCheckCallback(
    private val components: p_2,
    val token: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        components.run {
            if (a == token) {
                (d as (() -> Unit)?)?.invoke()
                (c as NamedThreadFactory).schedule(b as Duration, TokenCheckCallback(this, token, 0))
            }
        }
    }
}
