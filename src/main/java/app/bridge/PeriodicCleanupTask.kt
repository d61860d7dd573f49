/*
 * Runnable that does one of several jobs, chosen by kind. Kinds 1 and 2 are periodic maintenance
 * that reposts itself on LoadMonitor's handler: kind 1 rescores pending streams from sample
 * counters every 2000 ms, and kind 2 closes idle cached connections every 10000 ms. The remaining
 * kinds each make a single library call, record a value, log a line or do nothing, then return.
 */
package app.bridge

import android.os.Handler
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import app.lifecycle.AppLifecycleObserver
import app.pool.CacheEntry
import app.pool.ConnectionCache
import app.pool.LoadMonitor
import app.pool.PooledResource
import app.stream.StreamKey

import com.adivery.sdk.`G0_2$b`
import com.facebook.react.runtime.ReactHostImpl
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver

import io.appmetrica.analytics.impl.q0_2
import io.sentry.android.ndk.SentryNdk

import java.util.Date

import org.webrtc.EglBase10Impl
import org.webrtc.EglBase14Impl

/** Runnable whose action is selected by [kind]. */
class PeriodicCleanupTask(val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> { ReactHostImpl.G(); return }
            1 -> {
                // Each counter is read and reset to zero atomically, so samples recorded while
                // this runs count toward the next round instead of being lost.
                val pending = LoadMonitor.pendingScores
                val successes = LoadMonitor.successCount.getAndSet(0).toFloat()
                val slow = LoadMonitor.slowCount.getAndSet(0).toFloat()
                val failures = LoadMonitor.failureCount.getAndSet(0).toFloat()
                val total = successes + slow + failures
                // With no samples at all the pending scores are kept for the next round rather
                // than cleared.
                if (total > 0.0f) {
                    // For example, 90 successes, 5 slow and 5 failures give slow and failure
                    // ratios of 0.05, under both limits, and a success ratio of 0.9, not above
                    // 0.98, so no score changes.
                    val successRatio = successes / total

                    // Penalise on too many slow or failed samples, reward a near-perfect success rate.
                    if (slow / total > 0.25f || failures / total > 0.1f) {
                        for (entry in pending.entries) {
                            // A pending value is applied negated here and as-is in the reward
                            // branch.
                            LoadMonitor.adjustScore(entry.key as StreamKey, -(entry.value as Number).toInt())
                        }
                    } else if (successRatio > 0.98f) {
                        for (entry in pending.entries) {
                            LoadMonitor.adjustScore(entry.key as StreamKey, (entry.value as Number).toInt())
                        }
                    }

                    // Pending is cleared after every round that had samples, even when neither
                    // threshold fired; the task then reposts itself after 2000 ms.
                    pending.clear()
                }
                (LoadMonitor.handler.value as Handler).postDelayed(LoadMonitor.evaluateRunnable, 2000L)
                return
            }
            2 -> {
                // The comparison is strict. At a current time of 50000 the cutoff is 40000, so an
                // entry last used at 39999 expires and one at 40000 stays.
                val cutoff = System.currentTimeMillis() - 10000L
                val connections = ConnectionCache.connections
                val date = Date(cutoff)
                val map = ConnectionCache.connections

                // The map stays locked while scanning and removing. Expired entries are first
                // copied out so removal does not touch the entry set being iterated, and the task
                // then reposts itself after 10000 ms.
                synchronized(map) {
                    val expired = LinkedHashMap<Any, Any>()
                    for (entry in map.entries) {
                        if ((entry.value as CacheEntry).lastUsed.compareTo(date) < 0) {
                            expired[entry.key] = entry.value
                        }
                    }
                    for (entry in expired.entries) {
                        val client = (entry.value as CacheEntry).client
                        val resources = client.resources
                        val collection = resources.values
                        for (resource in collection as Collection<PooledResource>) {
                            // Every pooled resource of an expired client is closed, then its pool
                            // is emptied and activeIndex is reset to -1 before the entry is
                            // removed.
                            resource.closeable.close()
                        }
                        resources.clear()
                        client.activeIndex = -1
                        ConnectionCache.connections.remove(entry.key)
                    }
                }
                (LoadMonitor.handler.value as Handler).postDelayed(LoadMonitor.cleanupRunnable, 10000L)
                return
            }
            3 -> { `G0_2$b`.n(); return }
            4 -> { q0_2.e(); return }
            // Stores the calling thread's id in that field.
            5 -> { io.sentry.android.core.internal.util.e_2.b = android.os.Process.myTid(); return }
            6 -> { SentryNdk.a(); return }
            7 -> { ProcessLifecycleOwner.i.f.a(AppLifecycleObserver.instance); return }
            8 -> { EglBase10Impl.EglConnection.a(); return }
            9 -> { EglBase14Impl.EglConnection.b(); return }
            10 -> { return }
            11 -> {
                Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled")
                return
            }
            else -> { AlarmManagerSchedulerBroadcastReceiver.a; return }
        }
    }
}
