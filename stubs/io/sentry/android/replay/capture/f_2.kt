// Stands in for a shrunk merged listener of an outside SDK (kind 7: a Play services task's success
// handed to a function), which the Mediator's trusted-time start passes its set-up to; b: the object
// its listener role captured (a screen, read by app/analytics/deeplink/CallbackAdapter).
package io.sentry.android.replay.capture

import com.google.android.gms.tasks.OnSuccessListener

class f_2(@JvmField val function: (Any?) -> Any?, @JvmField val kind: Int) : OnSuccessListener<Any?> {
    @JvmField
    var b: Any? = null

    override fun onSuccess(result: Any?) {
        function(result)
    }
}
