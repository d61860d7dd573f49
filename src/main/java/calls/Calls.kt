package calls

import ads.core.Durations
import app.support3.Duration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

private val callbackLock = Any()

/**
 * Enqueues the call: a successful response's body goes to [onSuccess]; an error status or a
 * failed call goes to [onError]. The answers are handled one at a time, as on Android, where
 * Retrofit hands them all to the main thread; elsewhere they come on the HTTP client's threads.
 */
fun <T> Call<T>.enqueueWithCallbacks(onSuccess: (T?) -> Any?, onError: (Throwable) -> Any?) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            synchronized(callbackLock) { if (response.isSuccessful) onSuccess(response.body()) else onError(HttpException(response)) }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            synchronized(callbackLock) { onError(t) }
        }
    })
}

/** The time a request is sent at. */
fun getDuration(): Duration = Durations.now()
