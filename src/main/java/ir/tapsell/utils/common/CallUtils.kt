/*
 * Adapts an asynchronous Retrofit call to a success callback and a failure callback.
 */
package ir.tapsell.utils.common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CallUtils {
    /**
     * Sends [call]; a 2xx response's body goes to [onSuccess], anything else to [onFailure].
     */
    @JvmStatic
    fun <T> enqueue(call: Call<T>, onSuccess: (T) -> Unit, onFailure: (Throwable) -> Unit) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                // A 2xx response with a null body, such as 204, also goes to onFailure, as a
                // NetworkFailureResponseException carrying the status code and message.
                if (response.isSuccessful && body != null) onSuccess(body)
                else onFailure(NetworkFailureResponseException(response.code(), response.message()))
            }

            // Transport and conversion errors reach onFailure unchanged.
            override fun onFailure(call: Call<T>, t: Throwable) = onFailure(t)
        })
    }
}
