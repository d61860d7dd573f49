/*
 * Packs a download request into a suspending function value: invoking it wraps the result callback
 * in a CallbackAdapter and runs a DownloadTask built from the stored fields as the block of
 * withContext on the IO dispatcher, returning that task's result.
 */
package app.download

import android.net.Uri
import app.bridge.CallbackAdapter
import app.callback.ResultCallback
import app.download.task.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadCoroutine(
    val slotId: Int,
    val host: DownloadModule,
    val uri: Uri,
    val label: String,
    val type: String,
    val sourceId: Int,
    val priority: Int,
    val retries: Int,
    val timeoutMs: Int,
    val enabled: Boolean,
    val callback: ResultCallback
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val adapter = CallbackAdapter(callback, 5)

        return withContext(
            Dispatchers.IO,
            DownloadTask(host.reactContext, uri, slotId, retries, sourceId, priority, label, timeoutMs, type, enabled, adapter)
        )
    }
}
