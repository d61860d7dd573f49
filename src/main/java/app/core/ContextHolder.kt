package app.core

import android.app.ActivityManager
import android.content.Context
import app.storage.NamedThreadFactory
import app.support3.Duration
import ir.tapsell.sentry.MemoryInfoSupplier

/**
 * A debounce's state, as BaseEventSource and FilterChain use it: each event replaces [token], and
 * [callback] runs [interval] after the last one, on [executor]. As the crash reporter uses it: the
 * [context] whose [activityManager] tells the device's memory.
 */
class ContextHolder {
    lateinit var interval: Duration
    var callback: (() -> Unit)? = null
    lateinit var executor: NamedThreadFactory
    var token = ""
    lateinit var context: Context
    val activityManager by lazy { MemoryInfoSupplier(this, 0).invoke() as ActivityManager? }

    /**
     * As the billboard component (app.collections.BillboardComponents): its ad view factory, the
     * network courier that tells the device info, and the ad server's api (AdLoadApi).
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
}
