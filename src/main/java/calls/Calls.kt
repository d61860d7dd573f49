package calls

import ads.core.Durations
import app.support3.Duration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Enqueues the call: a successful response's body goes to [onSuccess]; an error status or a
 * failed call goes to [onError].
 */
fun <T> Call<T>.enqueueWithCallbacks(onSuccess: (T?) -> Unit, onError: (Throwable) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) onSuccess(response.body()) else onError(HttpException(response))
        }

        override fun onFailure(call: Call<T>, t: Throwable) = onError(t)
    })
}

/** The time a request is sent at. */
fun getDuration(): Duration = Durations.now()
