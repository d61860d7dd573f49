package compat

import ir.tapsell.session.ActivityEvents

/**
 * Follows the activity resumes and pauses of [holder]: [resumedActivity] names the activity in
 * front, or is null while none is.
 */
class ComponentWrapper(val holder: ActivityEvents) {
    @Volatile
    var resumedActivity: String? = null
}
