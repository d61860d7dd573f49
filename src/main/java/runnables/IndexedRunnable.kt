package runnables

import functions.Producer
import kotlin.jvm.internal.Lambda
import platform.AdRequestHelper

/**
 * A deferred step picked by [kind]. Kind 17 tells the billboard that the banner ad [arg] (its
 * billboard ad id) is destroyed, so its controller and progress sources let it go.
 */
class IndexedRunnable(val target: Any?, val kind: Int, val arg: Any?) : Lambda<Any?>(0), Producer<Any?> {
    override fun invoke() {
        when (kind) {
            else -> (target as AdRequestHelper).stateHub.destroy(arg as String)
        }
    }
}
