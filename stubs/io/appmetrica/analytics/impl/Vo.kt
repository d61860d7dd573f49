// Stands in for a shrunk merged listener of AppMetrica's internals (kind 25: a Play services task's
// failure, which the Mediator's trusted-time start leaves unhandled beyond this listener).
package io.appmetrica.analytics.impl

import com.google.android.gms.tasks.OnFailureListener

class Vo(@JvmField val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {}
}
