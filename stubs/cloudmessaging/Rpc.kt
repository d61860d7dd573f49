// Stands in for the internals of play-services-cloud-messaging's Rpc (obfuscated private members in
// the served library): its context, the Play services metadata and the request sender that
// app/media/MediaRequest's FCM role reads.
package cloudmessaging

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException

class Rpc(@JvmField val context: Context) {
    @JvmField
    val metadata = RpcMetadata()

    fun sendRequest(data: Bundle): Task<Bundle> = Tasks.forException(IOException("SERVICE_NOT_AVAILABLE"))
}

class RpcMetadata {
    fun getGmsVersionCode(): Int = 0

    fun getIidImplementation(): Int = 0
}
