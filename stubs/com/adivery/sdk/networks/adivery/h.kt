// Stands in for a shrunk merged continuation (kind 8) that app/media/MediaRequest's FCM role hands
// its request task to; the response reading it does lives in that shrunk class, not served.
package com.adivery.sdk.networks.adivery

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class h(private val owner: Any, private val kind: Int) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? = task.result
}
