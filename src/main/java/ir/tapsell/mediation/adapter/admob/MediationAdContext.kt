package ir.tapsell.mediation.adapter.admob

import adapters.AdapterBase
import app.adapter.DelegatingAdapter
import android.content.Context

/**
 * Its context is the fallback when kind 1 of MediationAdTask gets no Activity.
 */
class MediationAdContext(val context: Context?, val adRequestStateAdapter: DelegatingAdapter) : AdapterBase() {
    /**
     * Iteration follows insertion order. Values may be null.
     */
    val pendingRequests = LinkedHashMap<String, Any?>()

}
