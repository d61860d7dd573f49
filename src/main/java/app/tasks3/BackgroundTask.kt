/*
 * Bundles many unrelated zero-argument actions behind one callable: each instance holds a payload
 * and a case index, and invoke casts the payload to the type that case expects, runs one action
 * and returns its result or Unit. The heavier cases build classpath file systems by scanning
 * directories and reading jar central directories, sync the clock against a list of NTP hosts,
 * decode bitmaps with EXIF orientation, sampling and density scaling, and build a video encoder
 * format. The rest forward to ad, config, replay and view objects. Besides the payload, some cases
 * read static state such as Q0.G_2 or CoreComponentHolder. A payload whose type does not match its
 * case index fails with a ClassCastException at the cast.
 */
package app.tasks3

import ads.core.Durations
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Q_2
import androidx.lifecycle.ViewModelStoreOwner
import app.storage.PreferenceStore
import cache.ComponentCache
import coil.decode.DecodeResult
import coil.decode.ExifOrientationPolicy
import coil.decode.ImageSource
import coil.decode.ResourceMetadata
import coil.dispose
import coil.request.Options
import coil.size.Scale
import coil.size.Size
import coil.size.pxOrElse
import com.google.android.gms.internal.ads.Y7_2
import com.google.android.gms.internal.ads.br
import com.google.android.gms.internal.ads.wt
import com.squareup.moshi.Types
import di.CoreComponentHolder
import engine.ClockService
import engine.DeviceTimeSource
import functions.Producer
import io.sentry.ScopesAdapter
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.replay.ReplayIntegration
import ir.tapsell.clock.ClockState
import ir.tapsell.clock.internal.ntp.NTPSyncException
import ir.tapsell.core.ConfigUpdater
import ir.tapsell.core.UserIdManager
import ir.tapsell.mediation.billboard.AdPage
import ir.tapsell.mediation.billboard.BillboardController
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.CoilImageLoader
import ir.tapsell.mediation.billboard.FullScreenAdContainer
import ir.tapsell.mediation.billboard.PackageHelper
import ir.tapsell.mediation.billboard.JsBridge
import ir.tapsell.mediation.billboard.PauseLayout
import ir.tapsell.sdk.bannerads.TapsellBannerView
import logging.Log2
import requests.AdRequestListener
import adapters.AdShowCallback
import ntp.NtpSyncTask
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.buffer
import store.StoreAdapter
import taskdefs.OneTimeTasks
import taskdefs.PeriodicTaskOptions
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt

/**
 * The payload and caseIndex are fixed at construction, so each instance always runs the same
 * action. Lambda(0) marks the arity as zero, which matches both the Function0 and the Producer
 * views of the object.
 */
class BackgroundTask(val payload: Any?, val caseIndex: Int) : Lambda<Any?>(0), () -> Any?, Producer<Any?> {

    /**
     * Runs for case 17. It returns Unit so that invoke always has a value to hand back.
     */
    private fun reportUserIdChange(): Any? {
        (payload as ConfigUpdater).reportUserIdChange()
        return Unit
    }

    /**
     * Same comparison as reportUserIdChange, but it schedules the user id fetch.
     */
    private fun reportUserIdReset(): Any? {
        // Runs for case 20. It schedules the one-time user id fetch only when the stored id and
        // the saved config id differ.
        val updater = payload as ConfigUpdater
        val storedUserId = updater.userIdManager.prefs.id
        // An empty stored id becomes null, so both sides are compared as optional values.
        val currentUserId = if (storedUserId.length <= 0) null else storedUserId
        val savedUserId = updater.tapsellConfig.getString("userId", "")
        // The saved id gets the same empty-to-null mapping. For example, a stored "a1" against an
        // empty saved id compares "a1" with null and schedules the fetch, while two empty ids
        // compare null with null and do nothing.
        if (currentUserId != (if (savedUserId.length > 0) savedUserId else null)) {
            updater.taskScheduler.scheduleOnce(OneTimeTasks.userIdFetch)
        }
        return Unit
    }

    /**
     * Runs for case 27. It does nothing unless the container has a layout and a page is currently
     * shown.
     */
    private fun layoutBillboard(): Any? {
        val billboard: BillboardController = payload as FullScreenAdContainer
        val container = billboard.layout
        if (container != null) {
            val presenter: AdPage? = billboard.currentPage
            if (presenter != null) {
                // The page's viewables are tracked against the whole container layout before the
                // pause overlay is handled.
                presenter.sharedTracker.track(container, presenter.viewables)
                val holder: br = presenter.loader
                val overlay: PauseLayout? = presenter.config
                // The overlay elements are tracked only when the holder's pause overlay view
                // exists and the page has a PauseLayout config; if either is missing, only the
                // page tracking above happens.
                val layout = holder.pauseOverlay as ConstraintLayout?
                if (layout != null && overlay != null) {
                    val views = overlay.elements as List<BillboardElement>
                    (holder.layoutCache as ComponentCache).track(layout, views)
                }
            }
        }
        return Unit
    }

    private fun dismissBillboardPage(): Any? {
        // Runs for case 28. It logs the dismiss and emits the page's ad id on the dispatcher's
        // dismiss event stream.
        val page: BillboardElement = payload as BillboardElement
        val adId = page.adId
        val adLoader: Y7_2 = page.adDispatcher
        Log2.logger.debug("Billboard", "Show", "Triggering page dismiss")
        adLoader.pageDismissEvents.emit(adId)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Indices 0 to 28 each select one action. Any other value, including a negative one, falls
        // to the else branch, which treats the payload as a JsBridge.
        return when (caseIndex) {
            0 -> {
                // Case 0 returns a list of pairs, each holding a file system and the root path to
                // search in it. Directory roots from the class loader come first, then one
                // zip-backed root per local jar.
                val resourceFileSystem = payload as ClasspathFileSystem
                val classLoader = resourceFileSystem.classLoader
                val systemFileSystem: FileSystem = resourceFileSystem.systemFileSystem
                // Directories on the classpath (not jars).
                val directoryRoots = ArrayList<Pair<FileSystem, Path>>()
                // Resources named by the empty string give one URL per classpath root. Only "file"
                // URLs become roots; any other protocol yields null and is skipped.
                for (url in Collections.list(classLoader.getResources(""))) {
                    val root = if (url.protocol != "file") {
                        null
                    } else {
                        Pair(systemFileSystem, File(url.toURI()).toOkioPath())
                    }
                    if (root != null) {
                        directoryRoots.add(root)
                    }
                }
                val jarRoots = ArrayList<Pair<FileSystem, Path>>()
                // Every jar on the classpath that has a manifest is found through its
                // META-INF/MANIFEST.MF URL. This also yields the jar's own location.
                for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val urlString = url.toString()
                    // Only jars on the local file system.
                    if (!urlString.startsWith("jar:file:")) {
                        continue
                    }
                    // The last "!" separates the jar location from the entry inside it. A URL
                    // without one is skipped.
                    val separatorIdx = urlString.lastIndexOf("!")
                    if (separatorIdx == -1) {
                        continue
                    }
                    // substring(4, ...) drops the leading "jar:". For example,
                    // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar", which is
                    // then turned into a File and an okio Path.
                    val zipPath = File(URI.create(urlString.substring(4, separatorIdx))).toOkioPath()
                    // The read-only handle is closed when this block ends. By then the central
                    // directory entries have been read into the in-memory index passed to
                    // ZipReader.zipFileSystem.
                    val zipFileSystem = systemFileSystem.openReadOnly(zipPath).use { fileHandle ->
                        // Search backwards for the end of central directory record.
                        var scanOffset = fileHandle.size() - 22
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fileHandle.size())
                        }
                        // The record's comment length is an unsigned 16-bit field of at most 65535
                        // bytes, so the scan never needs to go more than 65536 bytes before the
                        // latest possible start. Files smaller than that stop at offset 0.
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        var record: ZipReader.EndRecord? = null
                        var commentByteCount = 0
                        // Each pass opens a new source at scanOffset and moves back one byte until
                        // the signature matches or stopOffset is passed.
                        do {
                            fileHandle.source(scanOffset).buffer().use { source ->
                                if (source.readIntLe() == 101010256) {
                                    val diskNumber = source.readShortLe().toInt() and 0xffff
                                    val diskWithCentralDir = source.readShortLe().toInt() and 0xffff
                                    val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                    // The entry count on this disk must equal the total entry
                                    // count, and both disk numbers must be 0. Anything else is a
                                    // multi-disk archive and is rejected.
                                    if (entryCount != (source.readShortLe().toInt() and 0xffff).toLong() ||
                                        diskNumber != 0 || diskWithCentralDir != 0
                                    ) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // Skips a 4-byte field that this reader does not use.
                                    source.skip(4L)
                                    // Masking with 0xffffffffL reads the offset as unsigned, so
                                    // values above Int.MAX_VALUE stay positive.
                                    val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                    commentByteCount = source.readShortLe().toInt() and 0xffff
                                    record = ZipReader.EndRecord(entryCount, centralDirectoryOffset, commentByteCount)
                                    // The comment bytes are read only to consume them, and the
                                    // text is discarded. Only commentByteCount is kept, for the
                                    // zip64 record below.
                                    source.readUtf8(commentByteCount.toLong())
                                }
                            }
                            if (record != null) {
                                break
                            }
                            scanOffset += -1L
                        } while (scanOffset >= stopOffset)
                        // After the loop, scanOffset still points at the start of the matched end
                        // record, which the zip64 check relies on.
                        var endRecord: ZipReader.EndRecord = record
                            ?: throw IOException("not a zip: end of central directory signature not found")

                        // A zip64 locator right before the record points to the zip64 end record.
                        val zip64LocatorOffset = scanOffset - 20
                        if (zip64LocatorOffset > 0L) {
                            fileHandle.source(zip64LocatorOffset).buffer().use { locator ->
                                if (locator.readIntLe() == 117853008) {
                                    val diskWithZip64Record = locator.readIntLe()
                                    val zip64RecordOffset = locator.readLongLe()
                                    // The locator's disk count must be 1 and its disk number 0;
                                    // otherwise the archive spans several disks and is rejected.
                                    if (locator.readIntLe() != 1 || diskWithZip64Record != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // A valid locator makes the zip64 end record at
                                    // zip64RecordOffset mandatory. A wrong signature there throws
                                    // instead of falling back to the 32-bit record.
                                    fileHandle.source(zip64RecordOffset).buffer().use { zip64Source ->
                                        val signature = zip64Source.readIntLe()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + ZipReader.toHex(101075792) +
                                                    " but was " + ZipReader.toHex(signature)
                                            )
                                        }
                                        // Skips 12 bytes of zip64 record fields that this reader
                                        // does not use, so the reads land on the disk numbers.
                                        zip64Source.skip(12L)
                                        val diskNumber = zip64Source.readIntLe()
                                        val diskWithCentralDir = zip64Source.readIntLe()
                                        val entryCount = zip64Source.readLongLe()
                                        if (entryCount != zip64Source.readLongLe() || diskNumber != 0 ||
                                            diskWithCentralDir != 0
                                        ) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips another 8 bytes that this reader does not use
                                        // before reading the 64-bit central directory offset.
                                        zip64Source.skip(8L)
                                        val centralDirectoryOffset = zip64Source.readLongLe()
                                        // The zip64 values replace the 16-bit and 32-bit counts
                                        // and offset, while the comment length from the 32-bit
                                        // record is carried over.
                                        endRecord = ZipReader.EndRecord(entryCount, centralDirectoryOffset, commentByteCount)
                                    }
                                }
                            }
                        }

                        val centralDirectoryOffset = endRecord.centralDirectoryOffset
                        val entries = ArrayList<ZipCentralEntry>()
                        fileHandle.source(centralDirectoryOffset).buffer().use { source ->
                            val entryCount = endRecord.entryCount
                            var index = 0L
                            // Exactly entryCount entries are read in sequence from the central
                            // directory. A short or corrupt directory surfaces as an exception
                            // from ZipReader.readEntry.
                            while (index < entryCount) {
                                val entry = ZipReader.readEntry(source)
                                // A local header cannot start at or after the central directory,
                                // so such an offset marks a corrupt archive and aborts the whole
                                // scan.
                                if (entry.offset >= centralDirectoryOffset) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Entries rejected by ClasspathFileSystem.keepPath are still read,
                                // to advance the source, but they are left out of the index.
                                if (ClasspathFileSystem.keepPath(entry.canonicalPath)) {
                                    entries.add(entry)
                                }
                                index += 1L
                            }
                        }
                        val entryIndex = ZipReader.buildIndex(entries)
                        ZipReader.zipFileSystem(zipPath, systemFileSystem, entryIndex)
                    }
                    jarRoots.add(Pair(zipFileSystem, ClasspathFileSystem.ROOT))
                }
                // Directory roots are listed before jar roots, so any lookup that walks this list
                // in order checks directories first.
                directoryRoots + jarRoots
            }
            1 -> {
                // Case 1 removes the file's absolute path from Q0.G_2.c while holding the lock
                // Q0.G_2.d, so it does not race other code that uses the same lock.
                val lock = Q0.G_2.d
                val file = payload as File
                synchronized(lock) {
                    Q0.G_2.c.remove(file.absolutePath)
                }
                Unit
            }
            2 -> {
                // Case 2 tries the hosts in order and stops at the first successful
                // synchronization. After a failure it moves on to the next host.
                val ntpService = payload as NtpSyncTask
                val networkLatencyThreshold = ntpService.networkLatencyThreshold
                val lastSynchronization: AtomicLong = ntpService.lastSynchronization
                val state = ntpService.state

                // A stopped service throws before any host is tried.
                if (state.get() == NtpSyncTask.State.STOPPED) throw IllegalStateException("Service already shutdown")
                for (ntpHost in ntpService.hosts) {
                    val syncing = NtpSyncTask.State.SYNCING
                    // Only one synchronization runs at a time.
                    if (state.getAndSet(syncing) != syncing) {
                        val startTimestamp = SystemClock.elapsedRealtime()
                        val logger = Log2.logger
                        logger.debug("Clock", "Start time synchronization: $ntpHost")
                        val failure: Throwable? = try {
                            val ntpResult = ntpService.request(ntpHost, ntpService.requestTimeout)
                            // The corrected wall time is the device time at the request plus the
                            // offset the server reported.
                            val ntpTimestamp = ntpResult.deviceCurrentTimeMs + ntpResult.offsetMs
                            // The received time, moved forward by the elapsed time since
                            // ntpResult.deviceElapsedMs, must not be negative.
                            if (SystemClock.elapsedRealtime() - ntpResult.deviceElapsedMs + ntpTimestamp < 0L) {
                                throw NTPSyncException(
                                    "Invalid time ${SystemClock.elapsedRealtime() - ntpResult.deviceElapsedMs + (ntpResult.deviceCurrentTimeMs + ntpResult.offsetMs)}" +
                                        " received from $ntpHost"
                                )
                            }
                            // The measured latency covers the whole request call and the checks
                            // above, taken from the elapsed-realtime clock so that wall clock
                            // changes do not affect it.
                            val responseTimestamp = SystemClock.elapsedRealtime() - startTimestamp
                            if (responseTimestamp > networkLatencyThreshold) {
                                throw NTPSyncException(
                                    "Ignoring response from $ntpHost because the network latency " +
                                        "($responseTimestamp ms) is longer than the required value " +
                                        "($networkLatencyThreshold ms"
                                )
                            }
                            // Only a response that passes both checks is stored.
                            ntpService.store(ntpResult)
                            logger.debug(
                                "Clock",
                                "Time was synchronized successfully",
                                Pair("responseTime", responseTimestamp.toString())
                            )
                            null
                        } catch (throwable: Throwable) {
                            throwable
                        }
                        // On success the state goes back to IDLE, the sync time is recorded and no
                        // further host is tried.
                        if (failure == null) {
                            state.set(NtpSyncTask.State.IDLE)
                            lastSynchronization.set(SystemClock.elapsedRealtime())
                            break
                        }
                        // The finally block resets the state and the sync time even if logging
                        // throws, so a failed host never leaves the service stuck in SYNCING.
                        try {
                            logger.warn("Clock", "Time synchronization failed: $ntpHost", failure)
                        } finally {
                            state.set(NtpSyncTask.State.IDLE)
                            lastSynchronization.set(SystemClock.elapsedRealtime())
                        }
                    }
                }
                Unit
            }
            // Case 3 calls the payload to get a file, rejects any extension other than
            // preferences_pb with an IllegalStateException from check, and returns the absolute
            // file.
            3 -> ((payload as Function0<*>).invoke() as File).let { file ->
                check(file.extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for Preferences file: " +
                        "preferences_pb"
                }
                file.absoluteFile
            }
            // Case 4 builds an adapter for Map<String, Long>. javaObjectType uses the boxed Long,
            // because map values are always objects.
            4 -> (payload as PreferenceStore).moshi.adapter<Map<String, Long>>(Types.newParameterizedType(Map::class.java, String::class.java, Long::class.javaObjectType))
            5 -> {
                // Case 5 decodes in three passes over one buffered source. Bounds and the EXIF
                // orientation are read through peek so that the stream is not consumed, and then
                // the full bitmap is decoded. After each pass, any exception held in the wrapper's
                // b field is thrown.
                val decoder = payload as V2.e_2
                val options = BitmapFactory.Options()
                val decodeOptions: Options = decoder.b
                val imageSource: ImageSource = decoder.a
                val exceptionCatchingSource = V2.b_2(imageSource.source())
                val source: BufferedSource = exceptionCatchingSource.buffer()
                // With inJustDecodeBounds set, BitmapFactory only fills outWidth, outHeight,
                // outMimeType and outConfig, which the later steps read.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(source.peek().inputStream(), null, options)
                val boundsException = exceptionCatchingSource.b as Exception?
                if (boundsException != null) {
                    throw boundsException
                }

                // Read the orientation.
                options.inJustDecodeBounds = false
                val mimeType = options.outMimeType
                // With RESPECT_PERFORMANCE, EXIF is read only for MIME types in the set V2.n_2.a.
                // IGNORE never reads it and RESPECT_ALL always does.
                val readExif = when (decoder.d) {
                    ExifOrientationPolicy.RESPECT_PERFORMANCE -> mimeType != null && V2.n_2.a.contains(mimeType)
                    ExifOrientationPolicy.IGNORE -> false
                    ExifOrientationPolicy.RESPECT_ALL -> true
                }
                val orientation: V2.i_2
                if (readExif) {
                    val exif = ExifInterface(V2.j_2(source.peek().inputStream()))
                    val exifOrientation = exif.getAttributeInt("Orientation", 1)
                    // Values 2, 4, 5 and 7 mean a mirrored image. The degree mapping below is
                    // combined with this flag, so, for example, value 7 gives a flip plus 90
                    // degrees.
                    val flipped = exifOrientation == 2 || exifOrientation == 7 ||
                        exifOrientation == 4 || exifOrientation == 5
                    val degrees = when (exif.getAttributeInt("Orientation", 1)) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    orientation = V2.i_2(flipped, degrees)
                } else {
                    // When EXIF is skipped, the orientation is the constant V2.i_2.c.
                    orientation = V2.i_2.c
                }
                val orientationDegrees = orientation.b
                val isFlipped = orientation.a
                val exifException = exceptionCatchingSource.b as Exception?
                if (exifException != null) {
                    throw exifException
                }

                // Read the bitmap.
                options.inMutable = false
                val premultiplied = decodeOptions.premultipliedAlpha
                val context: Context = decodeOptions.context
                val size: Size = decodeOptions.size
                options.inPremultiplied = premultiplied
                var config: Bitmap.Config? = decodeOptions.config
                // A flip or rotation redraws the bitmap through a Canvas below. In that case a
                // null config, or a hardware one, is replaced with ARGB_8888.
                if ((isFlipped || orientationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // JPEG has no alpha channel, so RGB_565 is enough when allowed.
                if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                // Keep RGBA_F16 images in F16 unless a hardware config was requested.
                options.inPreferredConfig = if (Build.VERSION.SDK_INT >= 26 &&
                    options.outConfig == Bitmap.Config.RGBA_F16 &&
                    config != Bitmap.Config.HARDWARE
                ) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }

                val dataSource: ImageSource.Metadata? = imageSource.metadata
                // A resource decoded at its original size is scaled from the resource density to
                // the display density, as resource images normally are, and sampling is skipped.
                if (dataSource is ResourceMetadata && size == Size.ORIGINAL) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = dataSource.density
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    if (outWidth > 0 && outHeight > 0) {
                        // Swap the source size when the image is rotated by 90 or 270 degrees.
                        val isRotated = orientationDegrees == 90 || orientationDegrees == 270
                        // When the image is rotated by a quarter turn, the source width and height
                        // are swapped, so that the target size is compared with the upright image.
                        val srcWidth = if (isRotated) outHeight else outWidth
                        val srcHeight = if (isRotated) outWidth else outHeight
                        val scaleMode: Scale = decodeOptions.scale
                        val originalSize = Size.ORIGINAL
                        // An undefined target dimension becomes Int.MIN_VALUE for FILL and
                        // Int.MAX_VALUE otherwise. Its scale then comes out hugely negative or
                        // hugely positive and loses in the max or min below, so only the defined
                        // dimension decides.
                        val undefinedPx = if (scaleMode == Scale.FILL) Int.MIN_VALUE else Int.MAX_VALUE
                        val dstWidth = if (size == originalSize) srcWidth else size.width.pxOrElse { undefinedPx }
                        val dstHeight = if (size == originalSize) srcHeight else size.height.pxOrElse { undefinedPx }

                        // highestOneBit rounds each ratio down to a power of two. For a 4000x3000
                        // source and a 1000x1000 target, the ratios 4 and 3 give 4 and 2; the
                        // first ordinal picks 2 and the second picks 4.
                        val widthSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
                        val heightSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
                        // The scale mode decides whether the smaller or the larger sample size is used.
                        var sampleSize = when (scaleMode.ordinal) {
                            0 -> Math.min(widthSampleSize, heightSampleSize)
                            1 -> Math.max(widthSampleSize, heightSampleSize)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        if (sampleSize < 1) {
                            sampleSize = 1
                        }
                        options.inSampleSize = sampleSize

                        // Calculate the size of the decoded image.
                        val sampled = sampleSize.toDouble()
                        // Continuing the example with a sample size of 2, the decoded size is
                        // 2000x1500, so the scales are 0.5 and about 0.667. The first ordinal
                        // takes the larger one, so the image covers the target; the second takes
                        // the smaller one, so it fits inside.
                        val widthScale = dstWidth / (srcWidth / sampled)
                        val heightScale = dstHeight / (srcHeight / sampled)
                        var scaleFactor = when (scaleMode.ordinal) {
                            0 -> Math.max(widthScale, heightScale)
                            1 -> Math.min(widthScale, heightScale)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // When decodeOptions.allowInexactSize is set, the image is never upscaled.
                        if (decodeOptions.allowInexactSize && scaleFactor > 1.0) {
                            scaleFactor = 1.0
                        }

                        // Only scale if the decoded image is a different size to the destination.
                        options.inScaled = scaleFactor != 1.0
                        if (options.inScaled) {
                            if (scaleFactor > 1.0) {
                                // Upscale image: inDensity < inTargetDensity
                                options.inDensity = (Int.MAX_VALUE / scaleFactor).roundToInt()
                                options.inTargetDensity = Int.MAX_VALUE
                            } else {
                                // Downscale image: inDensity > inTargetDensity
                                options.inDensity = Int.MAX_VALUE
                                options.inTargetDensity = (Int.MAX_VALUE * scaleFactor).roundToInt()
                            }
                        }
                    } else {
                        // Without a known source size, the image is decoded at full size with no
                        // scaling.
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }

                // use closes the source after this pass. No further reads are possible, so this
                // must be the last decode.
                var decoded = source.use { s ->
                    BitmapFactory.decodeStream(s.inputStream(), null, options)
                }
                val decodeException = exceptionCatchingSource.b as Exception?
                if (decodeException != null) {
                    throw decodeException
                }
                // A null bitmap with no captured exception means the data was not a decodable
                // image, and it is reported with error.
                if (decoded == null) {
                    error("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }

                // The bitmap density is set to the display density, so the drawable below is drawn
                // at its pixel size.
                decoded.density = context.resources.displayMetrics.densityDpi

                // Apply any incompatible transformations.
                if (isFlipped || orientationDegrees > 0) {
                    // Both transformations pivot on the bitmap centre, and the flip is applied
                    // before the rotation.
                    val matrix = Matrix()
                    val pivotX = decoded.width / 2f
                    val pivotY = decoded.height / 2f
                    // Scale the image if it's flipped.
                    if (isFlipped) {
                        matrix.postScale(-1f, 1f, pivotX, pivotY)
                    }
                    // Rotate the image if requested.
                    if (orientationDegrees > 0) {
                        matrix.postRotate(orientationDegrees.toFloat(), pivotX, pivotY)
                    }
                    // Translate the bitmap back into the available positive integer space before we draw it.
                    val mappedBounds = RectF(0f, 0f, decoded.width.toFloat(), decoded.height.toFloat())
                    matrix.mapRect(mappedBounds)
                    // A rotation about the centre can move the bounds to negative coordinates. For
                    // example, a 100x50 bitmap turned 90 degrees about (50, 25) maps to left 25
                    // and top -25, so the translation by (-25, 25) moves it to 0..50 by 0..100.
                    if (mappedBounds.left != 0f || mappedBounds.top != 0f) {
                        matrix.postTranslate(-mappedBounds.left, -mappedBounds.top)
                    }

                    // The target bitmap swaps width and height only for 90 and 270 degrees. For
                    // 180 degrees it keeps the decoded size.
                    val rotated = if (orientationDegrees != 90 && orientationDegrees != 270) {
                        Bitmap.createBitmap(decoded.width, decoded.height, decoded.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(decoded.height, decoded.width, decoded.config ?: Bitmap.Config.ARGB_8888)
                    }

                    val canvas = Canvas(rotated)
                    canvas.drawBitmap(decoded, matrix, Paint(Paint.FILTER_BITMAP_FLAG))

                    // The source bitmap is recycled once it has been drawn, and only the rotated
                    // copy is kept.
                    decoded.recycle()
                    decoded = rotated
                }
                val drawable = BitmapDrawable(context.resources, decoded)
                // The result is marked as sampled whenever the image was subsampled or
                // density-scaled, that is, whenever it is not at its full source size.
                DecodeResult(drawable, options.inSampleSize > 1 || options.inScaled)
            }
            // Case 6 passes the payload to Q_2.e and returns whatever that call produces.
            6 -> Q_2.e(payload as ViewModelStoreOwner)
            7 -> {
                // Case 7 schedules the periodic user id fetch when the config flag is true or
                // absent. Its interval defaults to Durations.of(1L). If the flag is false, the
                // task is cancelled by its name.
                val configuration = payload as UserIdManager
                val remoteConfig = configuration.tapsellConfig
                val tapsellClient = configuration.taskScheduler
                if (remoteConfig.getBoolean("userIdUpdateEnabled", true)) {
                    val interval = remoteConfig.getTime("userIdUpdateInterval", Durations.of(1L))
                    tapsellClient.schedulePeriodic(PeriodicTaskOptions(interval, 3))
                } else {
                    tapsellClient.cancelTask("tapsell_user_id_fetch_task")
                }
                Unit
            }
            8 -> {
                val delivery = payload as ed.d_2
                val value = delivery.g
                if (value != null) {
                    // Case 8 forwards the value in g to the callback only when it is not null;
                    // otherwise nothing is delivered.
                    delivery.a.a.invoke(value)
                }
                Unit
            }
            9 -> {
                val tracker = payload as AdRequestListener
                // Each pending id is added to answered before onAdFailed reports it as a timeout.
                for (requestId in tracker.pending) {
                    tracker.answered.add(requestId)
                    // Each pending request is failed with the same "Tapsell timeout" reason and an
                    // empty list.
                    tracker.onAdFailed(requestId, "Tapsell timeout", emptyList())
                }
                Unit
            }
            10 -> {
                // Case 10 creates a new single-thread scheduled executor on each call and returns
                // it wrapped with the current SDK options in io.sentry.android.replay.util.c_2.
                val service: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(io.sentry.I_2(2))
                // The integration keeps its options private: they are the SDK's current options.
                (payload as ReplayIntegration)
                val replayOptions: SentryOptions = ScopesAdapter.getInstance().options
                io.sentry.android.replay.util.c_2(service, replayOptions)
            }
            // Case 11 sets the payload's d flag to true.
            11 -> {
                (payload as io.sentry.android.replay.u_2).d.set(true)
                Unit
            }
            12 -> {
                // Case 12 builds the same kind of wrapper as case 10, but with its own executor
                // and the options held by the capture payload.
                val service: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(io.sentry.I_2(3))
                val replayOptions: SentryOptions = (payload as io.sentry.android.replay.capture.d_2).a
                io.sentry.android.replay.util.c_2(service, replayOptions)
            }
            13 -> {
                // Case 13 returns a new matrix that scales by the recorder's X and Y factors.
                val matrix = Matrix()
                val recorderConfig = (payload as io.sentry.android.replay.screenshot.b_2).d
                matrix.preScale(recorderConfig.scaleFactorX, recorderConfig.scaleFactorY)
                matrix
            }
            14 -> {
                // Case 14 reads the lazy bitmap, which creates it on first access, and returns a
                // Canvas that draws into it.
                val bitmap = ((payload as wt).b as Lazy<*>).value as Bitmap
                Canvas(bitmap)
            }
            15 -> {
                val encoder = payload as B8.b_2
                val muxerConfig = encoder.b
                val replayOptions = encoder.a

                val mimeType = muxerConfig.f
                var formatBitRate = muxerConfig.e
                try {
                    // The bitrate is checked against the codec's supported range for this MIME
                    // type.
                    val videoCapabilities = encoder.d.codecInfo
                        .getCapabilitiesForType(mimeType)
                        .videoCapabilities
                    if (!videoCapabilities.bitrateRange.contains(formatBitRate)) {
                        replayOptions.logger.log(
                            SentryLevel.DEBUG,
                            "Encoder doesn't support the provided bitRate: $formatBitRate, " +
                                "the value will be clamped to the closest one"
                        )
                        // clamp moves the bitrate to the nearest supported bound. For example, a
                        // value below the range becomes the range's lower end.
                        formatBitRate = videoCapabilities.bitrateRange.clamp(formatBitRate)
                    }
                } catch (e: Throwable) {
                    // If the codec info cannot be read, the failure is only logged and the
                    // configured bitrate is used unchanged.
                    replayOptions.logger.log(SentryLevel.DEBUG, "Could not retrieve MediaCodec info", e)
                }

                val format = MediaFormat.createVideoFormat(
                    /* mime = */
                    mimeType,
                    /* width = */
                    muxerConfig.b,
                    /* height = */
                    muxerConfig.c,
                )
                // COLOR_FormatSurface means frames are supplied through an input surface, not as
                // raw buffers.
                format.setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                )
                format.setInteger(MediaFormat.KEY_BIT_RATE, formatBitRate)
                format.setFloat(MediaFormat.KEY_FRAME_RATE, muxerConfig.d.toFloat())
                // KEY_I_FRAME_INTERVAL is given in seconds.
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 6)
                format
            }
            16 -> {
                val syncResponseCache = payload as StoreAdapter
                // Case 16 needs CoreComponentHolder.coreComponent to be set already; if it is
                // null, the !! throws a NullPointerException.
                val clock = DeviceTimeSource(CoreComponentHolder.coreComponent!!.context)
                val ntpService = ClockService(syncResponseCache, clock).ntpService
                // The ClockState is built from the NTP service created here and the same device
                // time source.
                ClockState(ntpService, clock)
            }
            17 -> reportUserIdChange()
            // Case 18 destroys the banner view and returns Unit.
            18 -> {
                (payload as TapsellBannerView).destroy()
                Unit
            }
            // Case 19 reports a show failure because no ad matches the requested id.
            19 -> {
                (payload as AdShowCallback).onAdShowFailed("Internal Error: No ad was found with the provided id.")
                Unit
            }
            20 -> reportUserIdReset()
            // Case 21 disposes the image request attached to this ImageView.
            21 -> {
                (payload as ImageView).dispose()
                Unit
            }
            // Case 22 creates a new CoilImageLoader from the helper's context on each call.
            22 -> CoilImageLoader((payload as PackageHelper).context)
            // Cases 23 and 24 both ask the drawable to redraw itself.
            23 -> {
                (payload as Drawable).invalidateSelf()
                Unit
            }
            24 -> {
                (payload as Drawable).invalidateSelf()
                Unit
            }
            // Case 25 reports the same missing-ad failure as case 19.
            25 -> {
                (payload as AdShowCallback).onAdShowFailed("Internal Error: No ad was found with the provided id.")
                Unit
            }
            // Case 26 removes every child of the view group.
            26 -> {
                (payload as ViewGroup).removeAllViews()
                Unit
            }
            27 -> layoutBillboard()
            28 -> dismissBillboardPage()
            else -> {
                // The else branch logs that the web view was closed, then invokes the bridge
                // callback.
                Log2.logger.debug("Billboard", "Javascript", "Webview was closed successfully.")
                (payload as JsBridge).callback.invoke()
                Unit
            }
        }
    }
}
