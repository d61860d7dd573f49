package handler

import compat.ComponentWrapper

/**
 * Kind 0 takes a resumed activity's name, any other kind a paused one's.
 */
class SessionEventHandler(private val wrapper: ComponentWrapper, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(activityName: Any?) {
        if (kind == 0) {
            wrapper.resumedActivity = activityName as String
        } else if (wrapper.resumedActivity == activityName) {
            wrapper.resumedActivity = null
        }
    }
}
