package com.google.android.gms.internal.measurement

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import kotlin.coroutines.resume

/**
 * The image download's wait for an OkHttp call (its callers know it by this name): [a] sends the
 * call and gives the body of a successful response, or the failure; cancelling the wait cancels
 * the call.
 */
object I1_2 {
    @JvmStatic
    suspend fun a(call: Call): Result<ResponseBody> = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = continuation.resume(Result.failure(e))

            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                if (response.isSuccessful && body != null) {
                    continuation.resume(Result.success(body))
                } else {
                    response.close()
                    continuation.resume(Result.failure(IOException("HTTP ${response.code}")))
                }
            }
        })
    }
}
