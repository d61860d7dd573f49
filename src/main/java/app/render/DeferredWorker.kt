/*
 * Holds four untyped fields (busy, primary, secondary, source) whose meaning depends on which
 * constructor or factory filled them. The methods serve several separate roles: a disk-cache
 * editor, an animated-frame compositor, a lazily read preference string, a serial task queue, a
 * report builder chained onto a Task, an audio spatialization check and a state-change poller.
 * Each method casts the fields to the types its role expects. A method therefore works only on an
 * instance whose fields were set up for that role, and otherwise fails with a ClassCastException.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.Spatializer
import androidx.core.content.edit
import androidx.recyclerview.widget.l0_2
import anim.base.FrameBlend
import anim.base.FrameDisposal
import anim.cache.FrameCache
import anim.callback.FrameCallback
import anim.impl.AnimatedBackend
import anim.impl.FrameRequirement
import anim.provider.FrameCacheProvider
import checks.Validation
import com.google.android.gms.internal.ads.GG
import com.google.android.gms.internal.ads.Go
import com.google.android.gms.internal.ads.HG
import com.google.android.gms.internal.ads.Hl
import com.google.android.gms.internal.ads.Ku
import com.google.android.gms.internal.ads.LG
import com.google.android.gms.internal.ads.O3_2
import com.google.android.gms.internal.ads.PG
import com.google.android.gms.internal.ads.Qu
import com.google.android.gms.internal.ads.SG
import com.google.android.gms.internal.ads.Sm
import com.google.android.gms.internal.ads.XA
import com.google.android.gms.internal.ads.Xd
import com.google.android.gms.internal.ads.Xt
import com.google.android.gms.internal.ads.g3
import com.google.android.gms.internal.ads.hv
import com.google.android.gms.internal.ads.iB
import com.google.android.gms.internal.ads.s3
import com.google.android.gms.internal.ads.u0_2
import com.google.android.gms.internal.ads.xp
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import diskcache.CacheEntry
import diskcache.FileCache
import filepath.FilePath
import io.sentry.z1_2
import ioutil.IoUtils
import app.support2.QueuedTask
import report.ReportContinuation
import java.io.PrintWriter
import java.io.StringWriter
import java.util.ArrayDeque
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference

class DeferredWorker : PG {
    /**
     * Role flag: a completed editor, direct rendering, a cached preference read, a running queued
     * task, enabled reporting, or pending state changes, depending on how the instance was built.
     */
    @JvmField
    var busy: Boolean = false

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var source: Any? = null

    /**
     * Keeps only the owner in source and clears the other three fields.
     */
    constructor(owner: s3?) {
        busy = false
        primary = null
        secondary = null
        source = owner
    }

    constructor(target: Any?, listener: g3?) {
        busy = false
        primary = target
        secondary = listener
        source = null
    }

    /**
     * For kind 8, source holds z1_2.AUTO and primary the string "manual". Any other kind sets up
     * the serial queue: primary becomes the lock object for execute and runNext, secondary the
     * pending queue, and source an AtomicReference.
     */
    constructor(kind: Int, flag: Boolean) {
        when (kind) {
            8 -> {
                secondary = null
                source = z1_2.AUTO
                busy = false
                primary = "manual"
            }
            else -> {
                primary = Any()
                secondary = ArrayDeque<QueuedTask>()
                source = AtomicReference<Any?>()
            }
        }
    }

    /**
     * The key must pass Validation.checkNotEmpty before it is stored. Secondary and busy keep
     * their defaults until the first getStoredValue call.
     */
    constructor(host: PreferenceHost, key: String?) {
        source = host
        Validation.checkNotEmpty(key)
        primary = key
    }

    constructor(backend: AnimatedBackend, renderDirect: Boolean, callback: FrameCallback?) {
        primary = backend
        secondary = callback
        busy = renderDirect

        // Transparent fill with SRC mode replaces pixels instead of blending over them, so drawing
        // a rectangle with this paint in clearRect erases that area to fully transparent.
        source = Paint().apply {
            color = Color.TRANSPARENT
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        }
    }

    constructor(cache: FileCache, entry: CacheEntry) {
        source = cache
        primary = entry
        // One written flag per file index, which file sets; only indices 0 and 1 fit.
        secondary = BooleanArray(2)
    }

    /**
     * Left empty for create, which assigns all four fields afterwards.
     */
    constructor()

    /**
     * Runs under the cache lock. A second call throws because busy is set at the end of the first.
     * The cache's completeEdit runs only if the entry still names this object as its current
     * editor, but busy is set in both cases.
     */
    fun complete(success: Boolean) {
        val cache = source as FileCache
        synchronized(cache) {
            if (busy) {
                throw IllegalStateException("editor is closed")
            }
            if ((primary as CacheEntry).currentEditor == this) {
                FileCache.completeEdit(cache, this, success)
            }
            busy = true
        }
    }

    /**
     * Fields a and b are the left and top, c and d the width and height. For example, a=10, b=5,
     * c=20, d=30 clears the rectangle from (10,5) to (30,35).
     */
    fun clearRect(canvas: Canvas, frameInfo: l0_2) {
        val x = frameInfo.a
        val y = frameInfo.b
        canvas.drawRect(
            x.toFloat(),
            y.toFloat(),
            (x + frameInfo.c).toFloat(),
            (y + frameInfo.d).toFloat(),
            source as Paint
        )
    }

    /**
     * Marks the index as written, looks up the entry's dirty path and, if no file exists there,
     * opens and closes a sink so an empty file exists. Throws once complete has run.
     */
    fun file(index: Int): FilePath {
        val cache = source as FileCache
        return synchronized(cache) {
            if (busy) {
                throw IllegalStateException("editor is closed")
            }
            (secondary as BooleanArray)[index] = true
            val path = (primary as CacheEntry).dirtyFiles[index]
            val fileSystem = cache.fileSystem
            val file = path as FilePath
            // Make sure the file exists before it is handed out.
            if (!fileSystem.exists(file)) {
                IoUtils.closeQuietly(fileSystem.sink(file))
            }
            file
        }
    }

    /**
     * Returns, for each slot, 1 if it became active, 2 if it became inactive and 0 if it is
     * unchanged since the last call, or null when nothing was marked as changed.
     */
    fun pollStateChanges(): IntArray? {
        // A count above zero means active. Busy is the pending-changes flag and is cleared here.
        // Example: counts [3,0] with previous [false,true] give [1,2], and an immediate second
        // call returns null. The result is a clone, so callers cannot alter the stored array.
        synchronized(this) {
            if (busy) {
                val counts = primary as LongArray
                var index = 0
                for (count in counts) {
                    val active = count > 0L
                    val previous = secondary as BooleanArray
                    if (active != previous[index]) {
                        (source as IntArray)[index] = if (active) 1 else 2
                    } else {
                        (source as IntArray)[index] = 0
                    }
                    previous[index] = active
                    index++
                }
                busy = false
                return (source as IntArray).clone()
            }
        }
        return null
    }

    /**
     * True only when the frame starts at the origin and matches the rendered bounds exactly.
     */
    fun isFullFrame(frameInfo: l0_2): Boolean {
        val backend = primary as AnimatedBackend
        return frameInfo.a == 0 && frameInfo.b == 0 &&
            frameInfo.c == backend.renderedBounds.width() &&
            frameInfo.d == backend.renderedBounds.height()
    }

    /**
     * Composition can restart at this frame if it is frame 0. It can also restart if the frame is
     * full-size with no blending, which overwrites every pixel. The third case is a previous
     * full-size frame disposed to background, which leaves the canvas empty.
     */
    fun isKeyFrame(index: Int): Boolean {
        if (index == 0) {
            return true
        }
        val frameInfos = (primary as AnimatedBackend).frameInfos
        val current = frameInfos[index]
        val previous = frameInfos[index - 1]
        if ((current.e as FrameBlend?) == FrameBlend.NO_BLEND && isFullFrame(current)) {
            return true
        }
        return (previous.f as FrameDisposal?) == FrameDisposal.DISPOSE_TO_BACKGROUND && isFullFrame(previous)
    }

    fun renderFrame(index: Int, bitmap: Bitmap) {
        val callback = secondary as FrameCallback?
        val backend = primary as AnimatedBackend
        val renderDirect = busy
        var previousInfo: l0_2? = null
        // In direct mode the image renders the frame itself, given the previous frame's info when
        // there is one. Zero-sized frames draw nothing, and the decoded frame is disposed on every
        // exit through the finally block.
        if (renderDirect) {
            val canvas = Canvas(bitmap)
            val image = backend.image
            val frame = image.getFrame(index)
            val frameInfo = image.getFrameInfo(index)
            if (index != 0) {
                previousInfo = image.getFrameInfo(index - 1)
            }
            try {
                if (frame.width <= 0 || frame.height <= 0) {
                    return
                }
                if (image.usesBlending()) {
                    backend.renderBlendedFrame(canvas, frame, frameInfo, previousInfo)
                } else {
                    backend.renderPlainFrame(canvas, frame, frameInfo, previousInfo)
                }
            } finally {
                frame.dispose()
            }
            return
        }

        val canvas = Canvas(bitmap)
        val mode = PorterDuff.Mode.SRC
        var start = 0
        // The compositing path starts from a fully transparent bitmap.
        canvas.drawColor(0, mode)
        if (!isKeyFrame(index)) {
            // Walk back to the nearest frame that can serve as the base for compositing.
            search@ for (candidate in index - 1 downTo 0) {
                val info = backend.frameInfos[candidate]
                val disposal = info.f as FrameDisposal?
                val requirement = if (disposal == FrameDisposal.DISPOSE_DO_NOT) {
                    FrameRequirement.REQUIRED
                } else if (disposal == FrameDisposal.DISPOSE_TO_BACKGROUND) {
                    if (isFullFrame(info)) FrameRequirement.NOT_REQUIRED else FrameRequirement.REQUIRED
                } else if (disposal == FrameDisposal.DISPOSE_TO_PREVIOUS) {
                    FrameRequirement.SKIP
                } else {
                    FrameRequirement.ABORT
                }
                when (requirement) {
                    FrameRequirement.REQUIRED -> {
                        val requiredInfo = backend.frameInfos[candidate]
                        // Needs a non-null callback. A cached rendered bitmap of the candidate
                        // already contains all earlier frames, so it is drawn and its background
                        // disposal applied. Replay then starts at the frame after it.
                        val cached = ((callback!!.cacheSource as FrameCacheProvider).frameCache as FrameCache)
                            .getCachedFrame(candidate)
                        if (cached != null) {
                            try {
                                canvas.drawBitmap(cached.get() as Bitmap, 0.0f, 0.0f, null)
                                if ((requiredInfo.f as FrameDisposal?) == FrameDisposal.DISPOSE_TO_BACKGROUND) {
                                    clearRect(canvas, requiredInfo)
                                }
                            } catch (error: Throwable) {
                                if (!renderDirect) {
                                    cached.close()
                                }
                                throw error
                            }
                            start = candidate + 1
                            if (!renderDirect) {
                                cached.close()
                            }
                            break@search
                        }
                        // Without a cached bitmap, searching continues further back unless this
                        // candidate is a key frame, in which case replay starts at the candidate
                        // itself.
                        if (!isKeyFrame(candidate)) {
                            continue@search
                        }
                    }
                    FrameRequirement.NOT_REQUIRED -> {
                        start = candidate + 1
                        break@search
                    }
                    FrameRequirement.ABORT -> {
                    }
                    else -> continue@search
                }
                // If the loop finishes with no break, start stays 0. Trace for index 3: frame 2 is
                // DO_NOT with no cache and not a key frame, and frame 1 is a full-size
                // TO_BACKGROUND frame, so start becomes 2.
                start = candidate
                break@search
            }
        } else {
            start = index
        }

        // Replays each frame between the base and the target. TO_PREVIOUS frames are skipped
        // because their effect is undone. No-blend frames clear their area first, so transparent
        // pixels replace what was there, and background disposal is applied after drawing.
        while (start < index) {
            val info = backend.frameInfos[start]
            val disposal = info.f as FrameDisposal?
            if (disposal != FrameDisposal.DISPOSE_TO_PREVIOUS) {
                if ((info.e as FrameBlend?) == FrameBlend.NO_BLEND) {
                    clearRect(canvas, info)
                }
                backend.drawFrame(canvas, start)
                if (disposal == FrameDisposal.DISPOSE_TO_BACKGROUND) {
                    clearRect(canvas, info)
                }
            }
            start++
        }

        // The target is drawn last without applying its own disposal, because it is the frame
        // being shown.
        val frameInfo = backend.frameInfos[index]
        if ((frameInfo.e as FrameBlend?) == FrameBlend.NO_BLEND) {
            clearRect(canvas, frameInfo)
        }
        backend.drawFrame(canvas, index)
    }

    fun getStoredValue(): String? {
        // Busy marks the value as loaded, so a missing key is cached as null and the preferences
        // are not read again.
        if (!busy) {
            busy = true
            secondary = (source as PreferenceHost).preferences().getString(primary as String, null)
        }

        return secondary as String?
    }

    /**
     * Writes through the core-ktx edit extension, which applies asynchronously by default, and
     * updates the cached value at once.
     */
    fun setStoredValue(value: String?) {
        (source as PreferenceHost).preferences().edit {
            putString(primary as String, value)
        }
        secondary = value
    }

    /**
     * Builds one HG for each position below group.a, passing support[position], so support needs
     * at least that many entries. The array starts with room for 4 items and is copied to the size
     * that Ku.d returns whenever it is full.
     */
    override fun j(index: Int, group: Xd, support: IntArray): hv {
        val gg = GG(primary as SG)
        (source as IntArray)[index]
        Xt.j(4, "initialCapacity")
        var items = arrayOfNulls<Any>(4)
        var position = 0
        var count = 0
        while (position < group.a) {
            val flag = busy
            val config = secondary as LG
            val hg = HG(index, group, position, config, support[position], flag, gg)
            val needed = count + 1
            val length = items.size
            if (length < needed) {
                items = Arrays.copyOf(items, Ku.d(length, needed))
            }
            items[count] = hg
            position++
            count = needed
        }

        return Qu.l(count, items)
    }

    fun canBeSpatialized2(format: u0_2, attributes: XA): Boolean {
        val mimeType = format.m
        val channelCount: Int = format.A
        val channels: Int
        // A 16-channel eac3-joc format is looked up with 12 channels. Other formats use their own
        // count.
        if ("audio/eac3-joc" == mimeType && channelCount == 16) {
            channels = 12
        } else {
            channels = channelCount
        }

        val channelMask = xp.n(channels)
        // A mask of 0 means no channel layout is known for that count, so the method reports that
        // the format cannot be spatialized.
        if (channelMask == 0) {
            return false
        } else {
            val sampleRate = format.B
            // Encoding 2 is AudioFormat.ENCODING_PCM_16BIT. A sample rate of -1 means it is
            // unknown, so the builder's default is kept.
            val audioFormat = AudioFormat.Builder().setEncoding(2).setChannelMask(channelMask).apply {
                if (sampleRate != -1) {
                    setSampleRate(sampleRate)
                }
            }.build()
            return (primary as Spatializer).canBeSpatialized(attributes.a().b as AudioAttributes, audioFormat)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun buildReport(
        code: Int,
        timestamp: Long,
        exception: Exception?,
        detail: String?,
        extra: String?
    ): Task<*> {
        val task = source as Task<Any?>
        // When reporting is disabled, all arguments are ignored and only the Go continuation is
        // attached.
        if (!busy) {
            return task.continueWith(secondary as Executor, Go(0.toByte(), 16))
        } else {
            val context = primary as Context
            val builder: iB = O3_2.x()
            val packageName = context.packageName
            builder.d()
            O3_2.D(builder.b as O3_2, packageName)
            builder.d()
            O3_2.y(builder.b as O3_2, timestamp)
            // The session mode is read when the report is built, so later changes do not affect
            // reports already queued.
            val mode = sessionMode
            builder.d()
            O3_2.E(builder.b as O3_2, mode)
            // The stack trace is captured as text along with the exception's class name. Null
            // detail or extra values are left unset.
            if (exception != null) {
                val writer = StringWriter()
                exception.printStackTrace(PrintWriter(writer))
                val trace = writer.toString()
                builder.d()
                O3_2.z(builder.b as O3_2, trace)
                val name = exception.javaClass.name
                builder.d()
                O3_2.A(builder.b as O3_2, name)
            }

            if (extra != null) {
                builder.d()
                O3_2.B(builder.b as O3_2, extra)
            }

            if (detail != null) {
                builder.d()
                O3_2.C(builder.b as O3_2, detail)
            }
            // The continuation runs on the stored executor after the task from create completes.
            return task.continueWith(secondary as Executor, ReportContinuation(builder, code))
        }
    }

    /**
     * The returned Task is discarded, so completion or failure is not observed here.
     */
    fun reportSuccess(code: Int, timestamp: Long) {
        buildReport(code, timestamp, null, null, null)
    }

    fun reportFailure(code: Int, timestamp: Long, exception: Exception?) {
        buildReport(code, timestamp, exception, null, null)
    }

    /**
     * Runs one task at a time. The first caller marks the queue busy and runs right away, and
     * later callers are queued together with their own executor. The lock guards only the state,
     * so the runnable never runs while the lock is held.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(runnable: Runnable, executor: Executor) {
        synchronized(primary!!) {
            if (busy) {
                (secondary as ArrayDeque<QueuedTask>).add(QueuedTask(executor, runnable))
                return
            }
            busy = true
        }

        executeSafely(runnable, executor)
    }

    @Suppress("UNCHECKED_CAST")
    fun runNext() {
        val task = synchronized(primary!!) {
            val queue = secondary as ArrayDeque<QueuedTask>
            if (queue.isEmpty()) {
                busy = false
                return
            }
            queue.remove()
        }
        val executor = task.executor
        executeSafely(task.runnable, executor)
    }

    /**
     * If the executor rejects the task, that runnable is dropped and the queue moves on. Otherwise
     * busy would stay set and every later task would wait forever.
     */
    fun executeSafely(runnable: Runnable, executor: Executor) {
        try {
            executor.execute(ReactiveTask(this, 24, runnable, false))
        } catch (e: RejectedExecutionException) {
            runNext()
        }
    }

    companion object {
        /**
         * Volatile so every thread that builds a report reads the latest value.
         */
        @JvmField
        @Volatile
        var sessionMode: Int = 1

        /**
         * Starts the work that completes the task on the executor: Sm when enabled, otherwise Hl.
         * The stored task, context and executor are what buildReport uses, and enabled decides
         * whether reports are built at all.
         */
        @JvmStatic
        fun create(context: Context, executor: Executor, enabled: Boolean): DeferredWorker {
            val completion = TaskCompletionSource<Any?>()
            if (enabled) {
                executor.execute(Sm(context, 12, completion))
            } else {
                executor.execute(Hl(completion, 16))
            }

            val task = completion.task
            val worker = DeferredWorker()
            worker.primary = context
            worker.secondary = executor
            worker.source = task
            worker.busy = enabled
            return worker
        }
    }
}
