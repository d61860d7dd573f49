// Stands in for the SMS Retriever API's result callback binder (play-services-auth-api-phone is not
// served): the service answers on it and it completes the caller's task.
package binder

import android.os.Binder
import com.google.android.gms.tasks.TaskCompletionSource

class TaskCallback(private val kind: Int, private val source: TaskCompletionSource<*>) : Binder()
