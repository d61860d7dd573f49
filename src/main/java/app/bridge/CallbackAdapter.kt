/*
 * Implements a one-argument function whose behavior is chosen by the integer kind fixed at
 * construction. Each branch casts the captured target and the incoming value to the types it
 * needs, then either forwards them to another class's method or works on them inline. The inline
 * branches do several jobs: prune time-keyed set preferences, write subtitle or metadata fields
 * into a React map, complete a pending call, render a collection element, route an event, or read
 * a view height. A target or value of the wrong type for the chosen kind fails with a cast
 * exception only when the function is invoked.
 */
package app.bridge

import androidx.datastore.preferences.protobuf.W_2
import app.callbacks.IndexListener
import app.events.EventRouter
import app.events.RouterEvent
import app.playback.VideoRequest
import app.storage.MutablePrefs
import app.storage.PrefKey
import app.usage.TimestampStore
import app.wrapper.CallSource
import app.wrapper.PendingCall
import com.adivery.sdk.e1_2
import com.brentvatne.react.VideoManagerModule
import com.facebook.react.animated.NativeAnimatedModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArrayBuilder
import com.facebook.react.bridge.WritableMap
import com.facebook.react.devsupport.inspector.FrameTimingSequence
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import data.model.MetadataEntry
import ui.animation2.AnimationProgress
import java.util.Collections
import java.util.HashSet
import java.util.Objects

// Single-argument callback that dispatches on [kind] to the logic bound to the captured [target].
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    /**
     * The source argument is neither stored nor read, so the call becomes the target under kind 1.
     */
    constructor(call: PendingCall, source: CallSource) : this(call, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> ReactHostImpl.E(target as ReactHostInspectorTarget, value as FrameTimingSequence)
        1 -> {
            val call = target as PendingCall
            // The invoked value is ignored, and the call is completed with null every time.
            call.complete(null)
            Unit
        }
        2 -> NativeAnimatedModule.b(target as HashSet<*>, value as ReadableArrayBuilder)
        3 -> {
            // Keeps set-valued entries that contain the current time key (reduced to just that key),
            // removes the others, and stores how many were kept.
            val store = target as TimestampStore
            val preferences = value as MutablePrefs
            val countKey = TimestampStore.COUNT_KEY
            var count = 0L
            // Only set-valued entries are examined, so the Long count entry is never touched here.
            // For example, with three set entries of which two contain the current key, two become
            // single-element sets, one is removed, and the count is 2.
            for (entry in preferences.asMap().entries) {
                if (entry.value is Set<*>) {
                    val key = entry.key as PrefKey<Set<String>>
                    val stored = entry.value as Set<*>
                    // The time key is recomputed for every entry rather than once before the loop.
                    val current = store.formatTime(System.currentTimeMillis())
                    if (stored.contains(current)) {
                        val elements = arrayOf(current)
                        val set = HashSet<String>(1)
                        val element = elements[0]
                        Objects.requireNonNull(element)
                        if (!set.add(element)) {
                            throw IllegalArgumentException(W_2.j(element, "duplicate element: "))
                        }
                        preferences.set(key, Collections.unmodifiableSet(set))
                        count += 1L
                        continue
                    }
                    preferences.remove(key)
                }
            }
            // When no entry is kept, the count key is removed instead of being stored as zero.
            if (count == 0L) {
                preferences.remove(countKey)
            } else {
                preferences.set(countKey, count)
            }
            null
        }
        4 -> {
            val subtitles = target as String
            val map = value as WritableMap
            map.putString("subtitleTracks", subtitles)
            Unit
        }
        5 -> {
            val entries = target as ArrayList<*>
            val map = value as WritableMap
            val array = Arguments.createArray()
            // Entry order is preserved, and an empty list still puts an empty metadata array.
            entries.forEachIndexed { _, item ->
                val entry = item as MetadataEntry
                val entryMap = Arguments.createMap()
                entryMap.putString("identifier", entry.identifier)
                entryMap.putString("value", entry.value)
                array.pushMap(entryMap)
            }
            map.putArray("metadata", array)
            Unit
        }
        6 -> VideoManagerModule.a(target as Boolean?, value as VideoRequest)
        // Returns a placeholder when the element is the collection itself, so rendering the
        // collection does not recurse. A null value yields "null".
        7 -> if (value === target) "(this Collection)" else value.toString()
        8 -> {
            EventRouter.handleEvent(target as EventRouter, value as RouterEvent)
            Unit
        }
        9 -> {
            val progress = target as AnimationProgress
            // The value is ignored, and the view's current height is returned as a Float.
            progress.view.height.toFloat()
        }
        10 -> e1_2.a(target as e1_2, value as Boolean)
        else -> (target as IndexListener).onIndex(value as Int?)
    }
}
