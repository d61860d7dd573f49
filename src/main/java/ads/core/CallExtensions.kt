package ads.core

import ir.tapsell.core.utils.common.a_2
import retrofit2.Call

/**
 * Extension helpers for Retrofit [Call] to handle callbacks with Kotlin lambdas.
 */
object CallExtensions {
    /**
     * Enqueues the call and provides lambdas for success and failure.
     */
    fun Call<Any?>.enqueueWithCallbacks(onSuccess: (Any?) -> Unit, onFailure: (Any?) -> Unit) {
        // a_2 receives onFailure before onSuccess, so keep that order when editing.
        enqueue(
            a_2(onFailure, onSuccess),
        )
    }
}
