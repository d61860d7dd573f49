// Stands in for play-services-cloud-messaging's IPC client, request and result mapping (obfuscated
// there): app/media/MediaRequest's FCM role sends its request bundle through them.
package cloudmessaging

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.util.concurrent.Executor

class IpcClient private constructor() {
    @JvmField
    var nextId = 0

    fun send(request: IpcRequest): Task<Bundle> = Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        private val instance = IpcClient()

        @JvmStatic
        fun getInstance(context: Context): IpcClient = instance
    }
}

class IpcRequest(val id: Int, val what: Int, val data: Bundle, val oneWay: Int)

enum class BundleContinuation : Continuation<Bundle, Bundle> {
    INSTANCE;

    override fun then(task: Task<Bundle>): Bundle = task.result
}

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}

/** A failed send through the instance-id service: passes the result on (kind 13). */
class RpcContinuation(private val rpc: Rpc, private val kind: Int, private val data: Bundle) :
    Continuation<Bundle, Task<Bundle>> {
    override fun then(task: Task<Bundle>): Task<Bundle> = task
}
