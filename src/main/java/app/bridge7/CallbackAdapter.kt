/*
 * Gathers many unrelated callbacks in one class: the primary constructor stores a target object in
 * callback and an integer code in type, and most methods cast callback to the one class they act
 * on. Only onSuccess, onFailure and clone branch on type; every other method ignores it, so it
 * works only when callback has the class it casts to, and otherwise the cast throws. The secondary
 * constructors fix the code for each kind of target, which keeps the code and the target matched
 * when they are used. The larger paths are a Matroska element reader that advances a
 * MatroskaExtractor's block and track state, a small encoded-image cache in a HashMap guarded by
 * this object's monitor, and delivery of permission results to fragments. Smaller paths cover
 * cascading submenu hover, task-chain continuation and overlay event forwarding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.bridge7

import androidx.camera.core.Logger
import app.collections.TaskRunnable

import timing.TaskChain
import timing.TaskChainState
import timing.TaskResults

import transform.ForwardingCollector

import androidx.media3.session.SessionResult

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem

import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.media3.common.ColorInfo
import androidx.media3.common.ParserException
import androidx.media3.common.util.Assertions

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentManager


import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator

import com.facebook.react.bridge.Promise
import com.faizal.OtpVerify.OtpVerifyModule
import com.google.android.gms.internal.ads.Lt
import com.google.android.gms.internal.ads.q7_2
import com.google.android.gms.internal.ads.bb
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.common.util.concurrent.SettableFuture


import io.sentry.a2_2

import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.MenuBuilder

import androidx.appcompat.widget.MenuItemHoverListener
import widget.ProgressListener
import widget.StateListener

import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.TrackOutput

import animation.AnimatedBackend
import com.facebook.cache.common.CacheKey
import androidx.concurrent.futures.CallbackToFutureAdapter
import consent.ConsentController
import flags.FlagStore
import com.google.common.util.concurrent.FutureCallback
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.ListenerHolder
import com.facebook.imagepipeline.image.EncodedImage
import holder.AdCallbackHolder
import location.ListenerTask
import messages.MessageSource
import androidx.media3.extractor.mkv.MatroskaExtractor
import overlay.OverlayEventEmitter
import com.facebook.common.references.CloseableReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.camera.core.impl.Quirks
import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.camera.video.internal.encoder.EncoderImpl
import com.facebook.common.logging.FLog

/**
 * Shared callback implementation; [type] selects which behaviour the callbacks run
 * and [callback] holds the object they act on.
 */
class CallbackAdapter(@JvmField val callback: Any?, @JvmField val type: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener, com.google.android.gms.common.api.internal.l<Any?>, FutureCallback<Any?>, Continuation<Any?, Any?>, Flow<Any?>, ActivityResultCallback<Any?>, ObjectConstructor<Any?>, SuccessContinuation<Any?, Any?>, io.sentry.featureflags.IFeatureFlagBuffer, StateListener, OnSuccessListener<Any?>, MenuItemHoverListener, ProgressListener {

    /**
     * Binds a MessageSource under type code 23; like the constructors below, it fixes the code so
     * that it matches the target.
     */
    constructor(source: MessageSource, first: Int, second: Int) : this(source, 23)

    /**
     * A Context is stored under code 20, and getAndroidId reads it back.
     */
    constructor(context: Context) : this(context, 20)

    /**
     * Stores the holder's adCallback, not the holder itself, under code 26; if that field holds
     * another class, the cast fails at construction time.
     */
    constructor(holder: a2_2) : this(holder.adCallback as AdCallbackHolder, 26)

    /**
     * Code 15 goes with getFrameWidth and getFrameHeight, which read the frame size from this
     * backend.
     */
    constructor(animatedDrawableBackend: AnimatedBackend) : this(animatedDrawableBackend, 15)

    /**
     * Only code 24 gets a target: a fresh AutoClosableReentrantLock, which getFeatureFlags uses.
     * Any other code builds an adapter whose callback is null, so any method that casts callback
     * fails on it.
     */
    constructor(type: Int) : this(
        when (type) {
            24 -> io.sentry.util.AutoClosableReentrantLock()
            else -> null
        },
        type
    )

    /**
     * When the quirk list lacks the torch quirk, get yields null and callback stays null, which
     * makes shouldUseFlashModeTorch return false.
     */
    constructor(registry: Quirks) : this(
        registry.get(TorchFlashRequiredFor3aUpdateQuirk::class.java) as TorchFlashRequiredFor3aUpdateQuirk?,
        1
    )

    /**
     * Wraps the flag in a new AtomicBoolean under code 13.
     */
    constructor(enabled: Boolean) : this(AtomicBoolean(enabled), 13)

    /**
     * Returns false when no quirk was stored; otherwise the result comes from the API-level and
     * AE-mode check below. The result is logged on every call, including the false case.
     */
    fun shouldUseFlashModeTorch(): Boolean {
        val torchFlashRequiredFor3aUpdateQuirk = this.callback as TorchFlashRequiredFor3aUpdateQuirk?
        var useFlashModeTorchFor3aUpdate = false
        if (torchFlashRequiredFor3aUpdateQuirk != null) {
            // The SDK check is evaluated first, so getSupportedAeMode is only called on API 28 and
            // above, using the characteristics carried by the quirk.
            val characteristics = torchFlashRequiredFor3aUpdateQuirk.mCameraCharacteristics
            // Torch is used unless the external flash AE mode is available.
            if (!(Build.VERSION.SDK_INT >= 28 && Camera2CameraControlImpl.getSupportedAeMode(characteristics, 5) == 5)) {
                useFlashModeTorchFor3aUpdate = true
            }
        }
        Logger.d("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: $useFlashModeTorchFor3aUpdate")
        return useFlashModeTorchFor3aUpdate
    }

    /**
     * Returns a new type-24 adapter with its own lock whatever this adapter's type is, whereas
     * clone() does this only for type 24 and throws otherwise.
     */
    fun clone_2(): io.sentry.featureflags.IFeatureFlagBuffer {
        return CallbackAdapter(24)
    }

    /**
     * Reads nothing from formError. It only clears updateInProgress, and it does so under the
     * controller's lock so the write is ordered with other code that synchronizes on that lock.
     */
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        val consent = this.callback as ConsentController
        synchronized(consent.lock) {
            consent.updateInProgress = false
        }
    }

    /**
     * Creates an instance of the stored Class through Gson's UnsafeAllocator, which runs no
     * constructor, so fields keep JVM defaults and field initializers do not run.
     */
    override fun construct(): Any? {
        val invokedType = this.callback as Class<*>
        try {
            return UnsafeAllocator.INSTANCE.newInstance(invokedType)
        } catch (e: Exception) {
            // Any failure, including a type the allocator refuses, surfaces as a RuntimeException
            // that keeps the original as its cause and suggests registering a creator.
            throw RuntimeException(
                (("Unable to create instance of $invokedType. ") +
                        ("Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args " +
                        "constructor may fix this problem.")
                        ), e
            )
        }
    }

    /**
     * Takes the type-24 lock and releases it at once through close(), so the call waits while
     * another thread holds the lock; the result is always null.
     */
    override fun getFeatureFlags(): io.sentry.protocol.FeatureFlags? {
        (this.callback as io.sentry.util.AutoClosableReentrantLock).acquire().close()
        return null
    }

    /**
     * add and clear keep no state, and getFeatureFlags returns null regardless of what was added.
     */
    override fun add(flag: String?, result: Boolean?) {}

    override fun clear() {}

    /**
     * Dispatches on type. Code 5 runs the stored Runnable and ignores result; 17 completes a
     * future with a copy of the result list; 22 does nothing; every other code logs and resolves
     * the stored React Native Promise.
     */
    override fun onSuccess(result: Any?) {
        when (type) {
            5 -> (callback as Runnable).run()
            17 -> {
                // The cast throws if result is not a List. Copying into a new ArrayList means
                // later changes to the caller's list do not show through the completed future.
                val list = result as List<*>
                (callback as CallbackToFutureAdapter.Completer<Any?>).set(ArrayList(list))
            }
            22 -> {}
            else -> {
                // The Promise is resolved with true whatever result holds.
                Log.e(OtpVerifyModule.c(), "started sms listener")
                (callback as Promise).resolve(true)
            }
        }
    }

    /**
     * Width and height are read from the backend's frame source on each call; nothing is cached
     * here.
     */
    fun getFrameWidth(): Int {
        val gifInfo = this.callback as AnimatedBackend
        return gifInfo.frameSource.getWidth()
    }

    fun getFrameHeight(): Int {
        val gifInfo = this.callback as AnimatedBackend
        return gifInfo.frameSource.getHeight()
    }

    private fun notifySubscribers(throwable: Throwable?) {}

    /**
     * Turns the launcher's map of permission name to granted flag into the parallel arrays that
     * onRequestPermissionsResult takes, then delivers them to the fragment behind the oldest
     * pending launch.
     */
    override fun onActivityResult(result: Any?) {
        val permissionResults = result as Map<String, *>
        val host = callback as FragmentManager

        // Keys and values come from two views of the same map, so index i in both arrays refers to
        // the same permission only because those views iterate in one order.
        val permisions = permissionResults.keys.toTypedArray()
        val grants = ArrayList(permissionResults.values)
        val grantResults = IntArray(grants.size)
        // Each Boolean becomes PERMISSION_GRANTED or PERMISSION_DENIED in key order. For example,
        // {CAMERA=true, RECORD_AUDIO=false} gives [GRANTED, DENIED]. A null value fails the
        // Boolean cast.
        for (i in grantResults.indices) {
            grantResults[i] =
                if (grants[i] as Boolean)
                    PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }

        // Launches are queued and matched first in, first out, so this result pairs with the
        // oldest outstanding request; pollFirst removes that request whether or not its fragment
        // still exists.
        val request = host.mLaunchedFragments.pollFirst() as FragmentManager.LaunchedFragmentInfo?
        if (request == null) {
            // An empty queue means no request is waiting, so the result is logged and dropped.
            Log.w(
                "FragmentManager", "No permissions were requested for $this"
            )
            return
        }

        val who = request.mWho

        // The request keeps only the fragment's who string, so the fragment is looked up at
        // delivery time; if none matches, the result is only logged.
        val frag = host.mFragmentStore.findFragmentByWho(who)
        if (frag == null) {
            Log.w(
                "FragmentManager",
                "Permission request result delivered for unknown Fragment $who"
            )
        } else {
            // The request code saved at launch is passed back so the fragment can tell its
            // requests apart.
            frag.onRequestPermissionsResult(request.mRequestCode, permisions, grantResults)
        }
    }

    /**
     * onEvent, onState and onProgress have empty bodies, so any adapter accepts these calls and
     * nothing changes.
     */
    override fun onEvent(dismissType: Int) {}

    override fun onState(state: Int) {}

    override fun onProgress(totalDownloaded: Int, fileSize: Float) {}

    /**
     * Reads the android_id secure setting through the stored Context and lowercases it with
     * Locale.US so the result does not depend on the device locale's case rules. A missing setting
     * yields null.
     */
    fun getAndroidId(): String? {
        val context: Context = this.callback as Context
        return Settings.Secure.getString(context.getContentResolver(), "android_id")
            ?.lowercase(Locale.US)
    }

    /**
     * Removes only the pending messages whose token is the menu being left.
     */
    override fun onItemHoverExit(token: MenuBuilder, item: MenuItem) {
        val menuPopup = this.callback as CascadingMenuPopup
        menuPopup.mSubMenuHoverHandler.removeCallbacksAndMessages(token)
    }

    /**
     * Schedules the hover action for this item. It first drops every pending hover action, then
     * finds the hovered menu among the shown menus and posts with a delay.
     */
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        val menuPopup = this.callback as CascadingMenuPopup
        val handler = menuPopup.mSubMenuHoverHandler
        // A null token removes every callback and message on the handler, so earlier pending hover
        // actions for any menu are dropped before the new post.
        handler.removeCallbacksAndMessages(null)
        val shownMenus = menuPopup.mShowingMenus
        val size = shownMenus.size
        var index = 0
        // Searches by identity for the entry whose menu is the hovered one; index becomes -1 when
        // none matches, and the method then returns without posting.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (shownMenus[index] as CascadingMenuPopup.CascadingMenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // Picks the entry after the match, or null when the match is the last one. For example,
        // with three shown menus, a match at index 1 gives the entry at index 2, and a match at
        // index 2 gives null.
        index++
        val nextInfo: CascadingMenuPopup.CascadingMenuInfo? = if (index < shownMenus.size) shownMenus[index] as CascadingMenuPopup.CascadingMenuInfo else null
        // The menu is the token, so onItemHoverExit for the same menu cancels this action before
        // its 200 ms delay ends.
        handler.postAtTime(TaskRunnable(26, menuPopup, nextInfo, item, menu, false), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Counterpart of onSuccess for failures: code 5 ignores them, code 17 turns them into a
     * result, and every other code hands them to an EncoderImpl.
     */
    override fun onFailure(e: Throwable) {
        when (type) {
            5 -> {}
            17 -> {
                val completer = callback as CallbackToFutureAdapter.Completer<Any?>
                // Only a TimeoutException fails the future. Any other error completes it with the
                // immutable empty list, so callers see that failure as an empty result.
                if (e is TimeoutException) {
                    completer.setException(e)
                } else {
                    completer.set(Collections.EMPTY_LIST)
                }
            }
            else -> {
                val errorHandler = callback as EncoderImpl
                // Codec errors are reported with error code 1 and all others with 0, each passing
                // the throwable's message and the throwable itself.
                if (e is MediaCodec.CodecException) {
                    val codecException: MediaCodec.CodecException = e
                    errorHandler.handleEncodeError(1, codecException.message, codecException)
                } else {
                    errorHandler.handleEncodeError(0, e.message, e)
                }
            }
        }
    }

    /**
     * A failed task is forwarded through TaskResults.forward. A successful task must hold a
     * TaskChainState, whose supplier is signalled only while the chain is not disposed.
     */
    override fun then(task: Task<Any?>): Any? {
        val timeSignalProvider = this.callback as TaskChain
        if (!task.isSuccessful) {
            return TaskResults.forward(task)
        }
        val taskChainState = task.result as TaskChainState
        // The disposed flag is read, and the supplier signalled, while holding the chain's lock.
        // Every failing path releases taskChainState; only the success path hands it on in the
        // returned task.
        synchronized(timeSignalProvider.lock) {
            if (!timeSignalProvider.disposed) {
                val timeSignalSupplier = taskChainState.timeSignalSupplier
                if (timeSignalSupplier != null) {
                    timeSignalSupplier.signal()
                    return Tasks.forResult(taskChainState)
                }
                // A missing supplier is treated as a broken invariant: the state is released, and
                // a failed task is returned.
                taskChainState.release()
                return Tasks.forException<Any?>(
                    IllegalStateException(
                        "taskChainState.timeSignalSupplier unexpectedly " + "null"
                    )
                )
            }
            // After disposal the state is released rather than passed on, and the task fails with
            // an IllegalStateException.
            taskChainState.release()
            return Tasks.forException<Any?>(IllegalStateException("dispose() called"))
        }
    }

    /** Handles a binary Matroska element; block elements are split into samples and written out. */
    @Throws(ParserException::class)
    fun readElement(elementId: Int, contentSize: Int, input: ExtractorInput) {
        // Elements 161 and 163 share a state held in blockState: 0 reads the track number, 1 reads
        // the block header and sample sizes, 2 writes the samples. Other ids are read or skipped
        // whole. Note that the local named scratch is the extractor's seekEntryIdBytes, and reader
        // is its scratch buffer.
        val extractor = callback as MatroskaExtractor
        val varintReader = extractor.varintReader
        val tracks = extractor.tracks
        val scratch = extractor.seekEntryIdBytes
        val reader = extractor.scratch
        if (elementId == 161 || elementId == 163) {
            if (extractor.blockState == 0) {
                // The track number is an unsigned varint of at most 8 bytes. Its length is kept
                // because every sample-size computation below subtracts it from contentSize.
                extractor.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                extractor.blockTrackNumberLength = varintReader.lastLength
                // The duration is reset for every new block, so a value from an earlier element
                // 155 is not carried into it.
                extractor.blockDurationUs = -9223372036854775807L
                extractor.blockState = 1
                // Resetting the scratch buffer to length 0 makes the header bytes read next start
                // at index 0.
                reader.reset(0)
            }
            val track = tracks.get(extractor.blockTrackNumber) as MatroskaExtractor.Track?
            if (track == null) {
                // An audio block for a track whose header has not been seen yet is skipped.
                input.skipFully(contentSize - extractor.blockTrackNumberLength)
                // Returning to state 0 makes the next block start by reading a new track number.
                extractor.blockState = 0
                return
            }
            // From here on the track must have an output; checkNotNull throws if it has none.
            Assertions.checkNotNull(track.output)
            if (extractor.blockState == 1) {
                // Header bytes are indexed from the start of scratch, so each readScratch call
                // passes the running header length. Bytes 0 and 1 are the timecode, and byte 2
                // holds the flags.
                extractor.readScratch(input, 3)
                // Bits 1 and 2 of the flags byte give a lacing mode from 0 to 3. For example,
                // flags 0x86 gives (0x86 and 6) shr 1 = 3.
                val lacing = (reader.data[2].toInt() and 6) shr 1
                if (lacing == 0) {
                    // Without lacing, the block has one sample that fills everything after the
                    // track number and the three header bytes. For example, contentSize 1000 with
                    // a one-byte track number gives 996.
                    extractor.blockSampleCount = 1
                    var sizes = extractor.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    extractor.blockSampleSizes = sizes
                    sizes[0] = contentSize - extractor.blockTrackNumberLength - 3
                } else {
                    // Read the sample count.
                    extractor.readScratch(input, 4)
                    // The fourth header byte holds the count minus one, so 0 means one sample and
                    // 255 means 256.
                    val sampleCount = (reader.data[3].toInt() and 0xFF) + 1
                    extractor.blockSampleCount = sampleCount
                    // The size array grows to at least the sample count, doubling when that is
                    // larger, and is never shrunk. Entries past the count are left as they were
                    // and are not read below.
                    var sizes = extractor.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(sampleCount)
                    } else if (sizes.size < sampleCount) {
                        sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                    }
                    extractor.blockSampleSizes = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // In this lacing mode, each size except the last is the sum of bytes
                            // read until a byte is not 255. For example, bytes 255, 255, 10 give
                            // 520 and advance headerSize by 3.
                            var sampleIndex = 0
                            var totalSamplesSize = 0
                            var headerSize = 4
                            var lastIndex = 0
                            while (true) {
                                lastIndex = extractor.blockSampleCount - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                extractor.blockSampleSizes[sampleIndex] = 0
                                while (true) {
                                    val nextHeaderSize = headerSize + 1
                                    extractor.readScratch(input, nextHeaderSize)
                                    val byteValue = reader.data[headerSize].toInt() and 0xFF
                                    extractor.blockSampleSizes[sampleIndex] += byteValue
                                    val sampleSize = extractor.blockSampleSizes[sampleIndex]
                                    headerSize = nextHeaderSize
                                    if (byteValue != 255) {
                                        totalSamplesSize += sampleSize
                                        sampleIndex++
                                        break
                                    }
                                }
                            }
                            // The last sample gets whatever remains after the track number, the
                            // lacing header and the earlier samples. For example, contentSize
                            // 1001, track number length 1, headerSize 6 and earlier sizes
                            // totalling 600 leave 394.
                            extractor.blockSampleSizes[lastIndex] =
                                contentSize - extractor.blockTrackNumberLength - headerSize -
                                totalSamplesSize
                        } else {
                            // Only mode 3 remains valid here; any other value is rejected as
                            // malformed.
                            if (lacing != 3) {
                                throw ParserException.createForMalformedContainer(
                                    "Unexpected lacing value: $lacing",  /* cause= */
                                    null
                                )
                            }
                            // In this mode, the first size is an unsigned varint, and each later
                            // one is a biased, signed difference from the previous size.
                            var sampleIndex = 0
                            var totalSamplesSize = 0
                            var headerSize = 4
                            var lastIndex = 0
                            while (true) {
                                lastIndex = extractor.blockSampleCount - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                extractor.blockSampleSizes[sampleIndex] = 0
                                var readPosition = headerSize + 1
                                extractor.readScratch(input, readPosition)
                                // A first byte of 0 has no marker bit, so the varint length cannot
                                // be determined.
                                if (reader.data[headerSize].toInt() == 0) {
                                    throw ParserException.createForMalformedContainer(
                                        "No valid varint length mask found",  /* cause= */
                                        null
                                    )
                                }
                                var i = 0
                                var endPosition = readPosition
                                var readValue = 0L
                                // The first set bit, counted from the top, at position i gives a
                                // length of i + 1 bytes; that bit is masked off and the remaining
                                // bytes are appended big-endian. For example, 0x41 0xF4 has i = 1
                                // and decodes to (1 shl 8) or 0xF4 = 500.
                                while (i < 8) {
                                    val lengthMask = 1 shl (7 - i)
                                    if ((reader.data[headerSize].toInt() and lengthMask) == 0) {
                                        i++
                                        continue
                                    }
                                    endPosition = readPosition + i
                                    extractor.readScratch(input, endPosition)
                                    readValue = (reader.data[headerSize].toInt() and 0xFF and lengthMask.inv()).toLong()
                                    while (readPosition < endPosition) {
                                        readValue =
                                            (readValue shl 8) or (reader.data[readPosition].toInt() and 0xFF).toLong()
                                        readPosition++
                                    }
                                    if (sampleIndex > 0) {
                                        // Differences carry a bias of (1 shl (7i + 6)) - 1 so they
                                        // can be negative. For one byte the bias is 63, so 0xBF
                                        // decodes to 0 and 0x80 to -63.
                                        readValue -= (1L shl (i * 7 + 6)) - 1L
                                    }
                                    break
                                }
                                // The decoded value must fit in an Int before it is added to the
                                // previous size. For example, a first size of 500 followed by a
                                // difference of -63 gives 437 for the second sample.
                                if (readValue < Int.MIN_VALUE || readValue > Int.MAX_VALUE) {
                                    throw ParserException.createForMalformedContainer(
                                        "EBML lacing sample size out of range.",  /* cause= */
                                        null
                                    )
                                }
                                var intReadValue = readValue.toInt()
                                val sampleSizes = extractor.blockSampleSizes
                                if (sampleIndex != 0) {
                                    intReadValue += sampleSizes[sampleIndex - 1]
                                }
                                sampleSizes[sampleIndex] = intReadValue
                                totalSamplesSize += intReadValue
                                sampleIndex++
                                headerSize = endPosition
                            }
                            // As in the other lacing mode, the last sample takes the rest of the
                            // element.
                            extractor.blockSampleSizes[lastIndex] =
                                contentSize - extractor.blockTrackNumberLength - headerSize -
                                totalSamplesSize
                        }
                    } else {
                        // Fixed lacing splits the payload after the four header bytes evenly. For
                        // example, contentSize 1005, a one-byte track number and 4 samples give
                        // 1000 / 4 = 250 each; integer division drops any remainder.
                        val sampleSize = contentSize - extractor.blockTrackNumberLength - 4
                        val count = extractor.blockSampleCount
                        Arrays.fill(sizes, 0, count, sampleSize / count)
                    }
                }
                // toInt() sign-extends data[0], so the two bytes form a signed 16-bit offset. For
                // example, bytes 0xFF 0xFE give -2.
                val timecode = (reader.data[0].toInt() shl 8) or (reader.data[1].toInt() and 0xFF)
                val clusterTimecodeUs = extractor.clusterTimecodeUs
                // The offset is scaled to microseconds and added to clusterTimecodeUs, the value
                // set by element 231 in readIntegerElement.
                extractor.blockTimeUs = extractor.scaleTimecodeToUs(timecode.toLong()) + clusterTimecodeUs
                // For example, a 163 block with flags 0x80 on a track of type 1 gets flag 1, while
                // a 161 block on the same track gets 0.
                extractor.blockFlags =
                    if (track.type != 2 && (elementId != 163 || (reader.data[2].toInt() and 0x80) != 128)) 0 else 1
                // Sample progress is kept in blockSampleIndex on the extractor rather than in a
                // local, so it persists between calls.
                extractor.blockState = 2
                extractor.blockSampleIndex = 0
            }
            // For element 163, each sample is written and committed at once, spaced by the track's
            // default duration. For example, 20,000,000 ns puts sample 2 at blockTimeUs + 40,000
            // us.
            if (elementId == 163) {
                while (true) {
                    val sampleIndex = extractor.blockSampleIndex
                    if (sampleIndex >= extractor.blockSampleCount) {
                        break
                    }
                    val size = extractor.writeSampleData(input, track, extractor.blockSampleSizes[sampleIndex], false)
                    val blockTimeUs = extractor.blockTimeUs
                    extractor.commitSampleToOutput(
                        track,
                        extractor.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTimeUs,
                        extractor.blockFlags,
                        size,  /* offset= */
                        0
                    )
                    extractor.blockSampleIndex++
                }
                // Back to state 0 so the next block element starts by reading a new track number.
                extractor.blockState = 0
                return
            }
            // For element 161, samples are written but not committed here, and each returned value
            // replaces the stored size. blockState stays 2, which element 165 checks before
            // reading block additions.
            while (true) {
                val sampleIndex = extractor.blockSampleIndex
                if (sampleIndex >= extractor.blockSampleCount) {
                    return
                }
                val sampleSizes = extractor.blockSampleSizes
                sampleSizes[sampleIndex] = extractor.writeSampleData(input, track, sampleSizes[sampleIndex], true)
                extractor.blockSampleIndex++
            }
        }
        // The remaining binary elements are read or skipped whole, and any unlisted id throws
        // ParserException.
        when (elementId) {
            165 -> {
                // Block additions are handled only while a block is in state 2. The bytes are kept
                // in supplementalData only for a V_VP9 track with blockAdditionalId 4; any other
                // addition is skipped.
                if (extractor.blockState == 2) {
                    val track = tracks.get(extractor.blockTrackNumber) as MatroskaExtractor.Track?
                    val additionalId = extractor.blockAdditionalId
                    val supplementalData = extractor.supplementalData
                    if (additionalId == 4 && "V_VP9" == track!!.codecId) {
                        supplementalData.reset(contentSize)
                        input.readFully(supplementalData.data, 0, contentSize)
                        return
                    }
                    input.skipFully(contentSize)
                }
            }

            // Config bytes are kept only for the two blockAddIdType values that element 16871 may
            // have set; for any other type the content is skipped.
            16877 -> {
                extractor.assertInTrackEntry(elementId)
                val currentTrack = extractor.currentTrack
                val blockAddIdType = currentTrack.blockAddIdType
                if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
                    input.skipFully(contentSize)
                    return
                }
                val bytes = ByteArray(contentSize)
                currentTrack.dolbyVisionConfigBytes = bytes
                input.readFully(bytes, 0, contentSize)
            }

            // assertInTrackEntry runs first, so a misplaced element throws before any of its bytes
            // are read.
            16981 -> {
                extractor.assertInTrackEntry(elementId)
                val bytes = ByteArray(contentSize)
                extractor.currentTrack.sampleStrippedBytes = bytes
                input.readFully(bytes, 0, contentSize)
            }

            // The key bytes are read and then wrapped in CryptoData with mode 1 and zero encrypted
            // and clear block counts.
            18402 -> {
                val bytes = ByteArray(contentSize)
                input.readFully(bytes, 0, contentSize)
                extractor.assertInTrackEntry(elementId)
                extractor.currentTrack.cryptoData = TrackOutput.CryptoData(1, bytes, 0, 0)
            }

            21419 -> {
                // A SeekID of up to four bytes is right-aligned in a zeroed 4-byte buffer and read
                // big-endian. For example, contentSize 2 with bytes 0x12 0x34 gives 00 00 12 34 =
                // 4660; zeroing clears bytes left from a previous id.
                if (contentSize < 0 || contentSize > 4) {
                    throw ParserException.createForMalformedContainer(
                        "SeekID size $contentSize not supported",  /* cause= */
                        null
                    )
                }
                Arrays.fill(scratch.data, 0.toByte())
                input.readFully(scratch.data, 4 - contentSize, contentSize)
                scratch.setPosition(0)
                extractor.seekEntryId = scratch.readUnsignedInt().toInt()
            }

            // Codec private data is copied whole into a fresh array sized by contentSize.
            25506 -> {
                extractor.assertInTrackEntry(elementId)
                val bytes = ByteArray(contentSize)
                extractor.currentTrack.codecPrivate = bytes
                input.readFully(bytes, 0, contentSize)
            }

            // Projection data is likewise stored in a fresh array holding the whole element.
            30322 -> {
                extractor.assertInTrackEntry(elementId)
                val bytes = ByteArray(contentSize)
                extractor.currentTrack.projectionData = bytes
                input.readFully(bytes, 0, contentSize)
            }

            else -> throw ParserException.createForMalformedContainer("Unexpected id: $elementId", null)
        }
    }

    /** Handles an unsigned integer Matroska element. */
    @Throws(ParserException::class)
    fun readIntegerElement(elementId: Int, contentSize: Long) {
        // For integer elements, contentSize carries the element's value, not a length. Ids 20529
        // and 20530 are only validated, most track fields require assertInTrackEntry first, and
        // unlisted ids fall through the when without effect.
        val extractor = callback as MatroskaExtractor
        if (elementId != 20529) {
            if (elementId != 20530) {
                when (elementId) {
                    131 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.type = contentSize.toInt()
                    }

                    136 -> {
                        extractor.assertInTrackEntry(elementId)
                        // flagDefault, like flagForced below, is true only for exactly 1; any
                        // other value stores false.
                        extractor.currentTrack.flagDefault = contentSize == 1L
                    }

                    // Block durations, cluster timecodes and cue times are converted with
                    // scaleTimecodeToUs before being stored.
                    155 -> extractor.blockDurationUs = extractor.scaleTimecodeToUs(contentSize)

                    159 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.channelCount = contentSize.toInt()
                    }

                    176 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.width = contentSize.toInt()
                    }

                    179 -> {
                        extractor.assertInCues(elementId)
                        // Cue times and cluster positions go into lists that must already exist;
                        // the !! throws if they are null.
                        extractor.cueTimesUs!!.add(extractor.scaleTimecodeToUs(contentSize))
                    }

                    186 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.height = contentSize.toInt()
                    }

                    215 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.number = contentSize.toInt()
                    }

                    231 -> extractor.clusterTimecodeUs = extractor.scaleTimecodeToUs(contentSize)

                    238 -> extractor.blockAdditionalId = contentSize.toInt()

                    241 -> {
                        // Only the first cluster position of a cue point is recorded; later
                        // positions are ignored while the flag stays set.
                        if (!extractor.seenClusterPositionForCurrentCuePoint) {
                            extractor.assertInCues(elementId)
                            extractor.cueClusterPositions!!.add(contentSize)
                            extractor.seenClusterPositionForCurrentCuePoint = true
                        }
                    }

                    // The value is ignored; the element's presence alone sets
                    // blockHasReferenceBlock.
                    251 -> extractor.blockHasReferenceBlock = true

                    16871 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.blockAddIdType = contentSize.toInt()
                    }

                    // These elements store nothing and only reject values that are not handled:
                    // ContentCompAlgo must be 3, DocTypeReadVersion 1 or 2, EBMLReadVersion 1,
                    // ContentEncAlgo 5 and AESSettingsCipherMode 1.
                    16980 -> {
                        if (contentSize != 3L) {
                            throw ParserException.createForMalformedContainer(
                                "ContentCompAlgo $contentSize not supported",  /* cause= */
                                null
                            )
                        }
                    }

                    17029 -> {
                        if (contentSize < 1L || contentSize > 2L) {
                            throw ParserException.createForMalformedContainer(
                                "DocTypeReadVersion $contentSize not supported",  /* cause= */
                                null
                            )
                        }
                    }

                    17143 -> {
                        if (contentSize != 1L) {
                            throw ParserException.createForMalformedContainer(
                                "EBMLReadVersion $contentSize not supported",  /* cause= */
                                null
                            )
                        }
                    }

                    18401 -> {
                        if (contentSize != 5L) {
                            throw ParserException.createForMalformedContainer(
                                "ContentEncAlgo $contentSize not supported",  /* cause= */
                                null
                            )
                        }
                    }

                    18408 -> {
                        if (contentSize != 1L) {
                            throw ParserException.createForMalformedContainer(
                                "AESSettingsCipherMode $contentSize not supported",  /* cause= */
                                null
                            )
                        }
                    }

                    // The stored seek position is the value plus segmentContentPosition. For
                    // example, value 4096 with the segment content at 52 gives 4148.
                    21420 -> extractor.seekEntryPosition = contentSize + extractor.segmentContentPosition

                    21432 -> {
                        val mode = contentSize.toInt()
                        extractor.assertInTrackEntry(elementId)
                        // Values 0, 1, 3 and 15 map to stereoMode 0, 2, 1 and 3; any other value
                        // keeps the previous stereoMode.
                        when (mode) {
                            0 -> extractor.currentTrack.stereoMode = 0
                            1 -> extractor.currentTrack.stereoMode = 2
                            3 -> extractor.currentTrack.stereoMode = 1
                            15 -> extractor.currentTrack.stereoMode = 3
                        }
                    }

                    21680 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.displayWidth = contentSize.toInt()
                    }

                    21682 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.displayUnit = contentSize.toInt()
                    }

                    21690 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.displayHeight = contentSize.toInt()
                    }

                    21930 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.flagForced = contentSize == 1L
                    }

                    // Bits per channel also marks the track as having color info.
                    21938 -> {
                        extractor.assertInTrackEntry(elementId)
                        val currentTrack = extractor.currentTrack
                        currentTrack.hasColorInfo = true
                        currentTrack.bitsPerChannel = contentSize.toInt()
                    }

                    21998 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.maxBlockAdditionId = contentSize.toInt()
                    }

                    22186 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.codecDelayNs = contentSize
                    }

                    22203 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.seekPreRollNs = contentSize
                    }

                    25188 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.audioBitDepth = contentSize.toInt()
                    }

                    // Discard padding is stored as read, without scaleTimecodeToUs.
                    30114 -> extractor.blockGroupDiscardPaddingNs = contentSize

                    30321 -> {
                        extractor.assertInTrackEntry(elementId)
                        // Only values 0 to 3 set projectionType, each to itself; other values
                        // leave it unchanged.
                        when (contentSize.toInt()) {
                            0 -> extractor.currentTrack.projectionType = 0
                            1 -> extractor.currentTrack.projectionType = 1
                            2 -> extractor.currentTrack.projectionType = 2
                            3 -> extractor.currentTrack.projectionType = 3
                        }
                    }

                    2352003 -> {
                        extractor.assertInTrackEntry(elementId)
                        // toInt() keeps only the low 32 bits of the value, as in the other Int
                        // fields here.
                        extractor.currentTrack.defaultSampleDurationNs = contentSize.toInt()
                    }

                    // The timecode scale is stored raw, not passed through scaleTimecodeToUs.
                    2807729 -> extractor.timecodeScale = contentSize

                    21945 -> {
                        extractor.assertInTrackEntry(elementId)
                        // Value 1 stores colorRange 2 and value 2 stores 1; other values are
                        // ignored.
                        when (contentSize.toInt()) {
                            1 -> extractor.currentTrack.colorRange = 2
                            2 -> extractor.currentTrack.colorRange = 1
                        }
                    }

                    21946 -> {
                        extractor.assertInTrackEntry(elementId)
                        // ColorInfo returns -1 for values it cannot map, and such values leave
                        // colorTransfer unchanged. Unlike element 21947, this element does not set
                        // hasColorInfo.
                        val colorTransfer = ColorInfo.isoTransferCharacteristicsToColorTransfer(contentSize.toInt())
                        if (colorTransfer != -1) {
                            extractor.currentTrack.colorTransfer = colorTransfer
                        }
                    }

                    21947 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.hasColorInfo = true
                        // hasColorInfo is set before mapping, so even an unmapped primaries value
                        // marks the track as having color info.
                        val colorSpace = ColorInfo.isoColorPrimariesToColorSpace(contentSize.toInt())
                        if (colorSpace != -1) {
                            extractor.currentTrack.colorSpace = colorSpace
                        }
                    }

                    21948 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.maxContentLuminance = contentSize.toInt()
                    }

                    21949 -> {
                        extractor.assertInTrackEntry(elementId)
                        extractor.currentTrack.maxFrameAverageLuminance = contentSize.toInt()
                    }
                }
            } else if (contentSize != 1L) {
                // ContentEncodingScope must be exactly 1; this is checked before the main when is
                // reached.
                throw ParserException.createForMalformedContainer(
                    "ContentEncodingScope $contentSize not supported",  /* cause= */
                    null
                )
            }
        } else if (contentSize != 0L) {
            // ContentEncodingOrder must be 0; any other value throws.
            throw ParserException.createForMalformedContainer(
                "ContentEncodingOrder $contentSize not supported",  /* cause= */
                null
            )
        }
    }

    /**
     * Under the state's lock, marks the listener task inactive and reads its listener key. It then
     * unregisters through the client outside the lock, passing 2441; a null key skips
     * unregistering.
     */
    override fun f(result: Any?) {
        val cVar = this.callback as ListenerTask
        val bVar = cVar.state
        val kVar: ListenerHolder.ListenerKey<*>? = synchronized(bVar) {
            bVar.active = false
            (bVar.holder as ListenerHolder<*>).listenerKey as ListenerHolder.ListenerKey<*>?
        }
        if (kVar != null) {
            (bVar.client as GoogleApi<*>).doUnregisterEventListener(kVar, 2441)
        }
    }

    /**
     * Collecting this flow collects the stored upstream flow, routing each emission through a
     * ForwardingCollector built around the given collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (this.callback as Flow<Any?>).collect(ForwardingCollector(collector, 0))
    }

    /**
     * Closes all cached entries.
     */
    fun closeAll() {
        // The map is copied and emptied under this object's monitor, the same one the
        // @Synchronized methods hold. Entries are closed afterwards, outside the lock, and null
        // values are skipped.
        val values = synchronized(this) {
            val map = this.callback as HashMap<Any, EncodedImage?>
            val copy = ArrayList(map.values)
            map.clear()
            copy
        }
        for (idx in 0 until values.size) {
            val cacheEntry: EncodedImage? = values[idx]
            if (cacheEntry != null) {
                cacheEntry.close()
            }
        }
    }

    /**
     * Returns a new clone of a valid cached image, which the caller owns and must close, while the
     * cached entry stays in the map. A closed entry is removed and logged, and null is returned.
     */
    @Synchronized
    fun reuse(key: CacheKey): EncodedImage? {
        val the_map = this.callback as HashMap<Any, EncodedImage?>
        val oldRef: EncodedImage? = the_map.get(key)
        if (oldRef == null) {
            return oldRef
        }

        // The entry's own monitor is held across the validity check and the clone, so no other
        // code that locks the same image runs between them.
        synchronized(oldRef) {
            if (EncodedImage.isValid(oldRef)) {
                return EncodedImage.cloneOrNull(oldRef)
            }
            the_map.remove(key)
            FLog.w(
                CallbackAdapter::class.java,
                "Found closed reference %d for key %s (%d)",
                System.identityHashCode(oldRef), key.uriString,
                System.identityHashCode(key)
            )
        }
        return null
    }

    /**
     * Only type 24 can be cloned, yielding a new adapter with a fresh lock; every other type
     * throws CloneNotSupportedException.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): io.sentry.featureflags.IFeatureFlagBuffer {
        return when (type) {
            24 -> CallbackAdapter(24)
            else -> throw CloneNotSupportedException()
        }
    }

    /**
     * The entry is taken out under the monitor and closed outside it; a missing key returns at
     * once.
     */
    fun remove2(key: CacheKey) {
        val value: EncodedImage = synchronized(this) {
            (this.callback as HashMap<Any, EncodedImage?>).remove(key)
        } ?: return
        try {
            // close() runs even if isValid throws.
            value.isValid()
        } finally {
            value.close()
        }
    }

    /**
     * Logs the number of cached entries at verbose level; remove calls it after each successful
     * removal.
     */
    @Synchronized
    fun logCount() {
        FLog.v(
            CallbackAdapter::class.java, "Count = %d",
            (this.callback as HashMap<*, *>).size
        )
    }

    /**
     * Removes the entry under [key] only when it holds the same buffer as [value]; it stores nothing.
     */
    @Synchronized
    fun remove(key: CacheKey, value: EncodedImage) {
        // The incoming image must be valid, or IllegalArgumentException is thrown before the map
        // is touched.
        if (! EncodedImage.isValid(value)) {
            throw IllegalArgumentException()
        }

        val the_map = this.callback as HashMap<Any, EncodedImage?>
        val oldRef: EncodedImage? = the_map.get(key)
        if (oldRef == null) {
            return
        }

        // Both buffer references are cloned so their targets can be compared by identity. The
        // entry is removed only when both clones exist and point to the same buffer.
        val oldCloseable = CloseableReference.cloneOrNull(oldRef.byteBufferRef)
        val newCloseable = CloseableReference.cloneOrNull(value.byteBufferRef)
        run {
            if (oldCloseable != null && newCloseable != null) {
                try {
                    if (oldCloseable.get() !== newCloseable.get()) {
                        return@run
                    }
                    the_map.remove(key)
                } catch (e: Throwable) {
                    // On an exception, both clones and oldRef are closed before rethrowing, as on
                    // the normal path.
                    newCloseable.close()
                    oldCloseable.close()
                    oldRef.close()
                    throw e
                }
                newCloseable.close()
                oldCloseable.close()
                oldRef.close()
                // logCount runs only after a removal; it needs this monitor, which the current
                // thread already holds.
                logCount()
                return
            }
        }

        // When the buffers differ or a clone is null, the entry stays in the map; closeSafely
        // accepts a null clone.
        CloseableReference.closeSafely(newCloseable)
        CloseableReference.closeSafely(oldCloseable)
        oldRef.close()
    }

    /**
     * Completes the stored future with a SessionResult of code -1. Its extras are a new Bundle
     * holding the given bundle's entries, so later top-level changes to that bundle do not reach
     * the result.
     */
    fun sendResult(bundle: Bundle) {
        val empty = Bundle.EMPTY
        val extras = Bundle(empty)
        extras.putAll(bundle)
        (this.callback as SettableFuture<Any?>).set(SessionResult(-1, extras))
    }

    /**
     * Wraps the list in an already completed Task; the cast throws if result is not a List.
     */
    override fun then(result: Any?): Task<Any?> {
        val inAppMessage: List<*> = result as List<*>
        return Tasks.forResult<Any?>(inAppMessage)
    }

    /**
     * Stores the event's data as lastPayload when it is non-empty and the flag read from FlagStore
     * is false, then maps the action code to an overlay event.
     */
    fun onLmdEvent(event: Lt) {
        val emitter = this.callback as OverlayEventEmitter
        val data = event.b
        val action = event.a
        if (!TextUtils.isEmpty(data) && !(FlagStore.instance.reader.read(q7_2.bb) as Boolean)) {
            emitter.lastPayload = data
        }
        when (action) {
            // Actions 8152, 8153 and 8155 each send one event with an empty map.
            8152 -> {
                emitter.sendEvent("onLMDOverlayOpened", HashMap<String?, String?>())
                return
            }
            8153 -> {
                emitter.sendEvent("onLMDOverlayClicked", HashMap<String?, String?>())
                return
            }
            8155 -> {
                emitter.sendEvent("onLMDOverlayClose", HashMap<String?, String?>())
                return
            }
            // 8157 sends nothing and resets the overlay state, which also clears a lastPayload set
            // just above.
            8157 -> {
                emitter.lastPayload = null
                emitter.activeOverlay = null
                emitter.isShowing = false
                return
            }
            // 8160 to 8162 send one failure event whose error entry is the action code as text,
            // for example "8161"; any unlisted action is ignored.
            8160, 8161, 8162 -> {
                val errorData = HashMap<String?, String?>()
                errorData["error"] = action.toString()
                emitter.sendEvent("onLMDOverlayFailedToOpen", errorData)
                return
            }
            else -> return
        }
    }
}
