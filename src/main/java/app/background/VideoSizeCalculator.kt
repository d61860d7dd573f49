/*
 * Derives video encoding settings and keeps a wake lock held for background compression.
 * computeEncodingConfig scales the source to even dimensions whose longer side fits maxSize and
 * caps the frame rate at 30. It then takes the bitrate from target10pxBitrateMbps when that is
 * positive, and from computeBitrate otherwise. startBackgroundTask sets a fresh task id, replaces
 * and acquires a partial wake lock, registers the shared lifecycle listener and posts a
 * PeriodicCleanupTask. The listener is added only after wakeLock is assigned, so its read of that
 * lateinit field finds it initialized.
 */
package app.background

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.PowerManager
import app.bridge.PeriodicCleanupTask
import app.collections.MathUtils
import app.collections.clamp
import com.facebook.react.bridge.ReactApplicationContext
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

object VideoSizeCalculator {
    var currentTaskId: String? = null

    lateinit var wakeLock: PowerManager.WakeLock

    val lifecycleListener = BackgroundTaskLifecycleListener()

    lateinit var taskRunnable: PeriodicCleanupTask

    lateinit var handler: Handler

    fun computeEncodingConfig(
        maxSize: Float,
        target10pxBitrateMbps: Float,
        sourceWidth: Int,
        sourceHeight: Int,
        targetBitrate: Int,
        maxFrameRate: Int
    ): VideoCompressionProfile {
        val maxDim = MathUtils.roundToInt(maxSize)
        val (scaledWidth, scaledHeight) = scaleDimensions(sourceWidth, sourceHeight, maxDim)

        // A non-positive maxFrameRate gives 30, and 45 is clamped to 30.
        val scaledFrameRate = if (maxFrameRate > 0) maxFrameRate.clamp(1, 30) else 30

        val bitrate = when {
            target10pxBitrateMbps > 0 -> {
                // Any value that rounds below 1 becomes 1. For example, 0.4 gives 1.
                val bitrate = MathUtils.roundToInt(target10pxBitrateMbps)
                if (bitrate >= 1) bitrate else 1
            }

            else -> {
                computeBitrate(
                    sourceWidth,
                    sourceHeight,
                    targetBitrate,
                    maxFrameRate,
                    scaledWidth,
                    scaledHeight,
                    scaledFrameRate
                )
            }
        }

        return VideoCompressionProfile(
            width = scaledWidth,
            height = scaledHeight,
            bitrate = bitrate,
            frameRate = scaledFrameRate
        )
    }

    fun computeBitrate(
        sourceWidth: Int,
        sourceHeight: Int,
        targetBitrate: Int,
        maxFrameRate: Int,
        scaledWidth: Int,
        scaledHeight: Int,
        scaledFrameRate: Int
    ): Int {
        val scaledSize = max(scaledWidth, scaledHeight)

        val minBaseline = when {
            scaledSize >= 1920 -> 4_000_000
            scaledSize >= 1280 -> 2_200_000
            scaledSize >= 960 -> 1_600_000
            scaledSize >= 720 -> 1_200_000
            else -> 850_000
        }
        // minFloor acts as the upper bound in the final clamp, not as a floor.
        val minFloor = when {
            scaledSize >= 1920 -> 8_000_000
            scaledSize >= 1280 -> 5_000_000
            scaledSize >= 960 -> 3_500_000
            scaledSize >= 720 -> 2_500_000
            else -> 1_500_000
        }

        // A non-positive source bitrate returns the baseline for the scaled size.
        if (targetBitrate <= 0) {
            return minBaseline
        }

        val originalPixels = sourceWidth.toLong() * sourceHeight.toLong()
        val scaledPixels = scaledWidth.toLong() * scaledHeight.toLong()
        // A zero-pixel source gives a scale of 1.0, which avoids dividing by zero.
        val resolutionScale =
            if (originalPixels == 0L) 1.0 else scaledPixels.toDouble() / originalPixels.toDouble()

        val frameRateBase = maxFrameRate.coerceAtLeast(1)
        val frameRateScale = scaledFrameRate.toDouble() / frameRateBase.toDouble()

        // The frame-rate factor never drops below 0.85.
        val calculatedBitrate =
            MathUtils.roundToInt(max(frameRateScale, 0.85) * (resolutionScale * targetBitrate))

        // Never go above 95% of the source bitrate unless the baseline requires it
        val sourceCap = MathUtils.roundToInt(targetBitrate * 0.95).coerceAtLeast(minBaseline)

        // The upper bound is never below minBaseline, so the clamp is consistent. Example: a
        // 1920x1080 source at 10,000,000 scaled to 1280x720, both at 30 fps, gives a pixel scale
        // of 0.444 and 4,444,444. That value is clamped to the range 2,200,000 to min(5,000,000,
        // 9,500,000) and stays 4,444,444.
        return calculatedBitrate.coerceAtLeast(minBaseline).coerceAtMost(min(minFloor, sourceCap))
    }

    fun extractIntMetadata(
        retriever: MediaMetadataRetriever,
        key: Int
    ): Int {
        // Missing or non-numeric metadata gives 0. Negative values clamp to 0, and values above
        // Int.MAX_VALUE clamp to it.
        val text = retriever.extractMetadata(key) ?: return 0
        val numeric = text.toDoubleOrNull() ?: return 0
        return numeric.toLong().clamp(0L, Int.MAX_VALUE.toLong()).toInt()
    }

    fun makeEven(value: Int): Int {
        val atLeastTwo = if (value < 2) 2 else value
        // Values below 2 become 2 and odd values round down, so 7 gives 6 and 1 gives 2.
        return if (atLeastTwo % 2 == 0) atLeastTwo else atLeastTwo - 1
    }

    fun scaleDimensions(
        width: Int,
        height: Int,
        maxDimension: Int
    ): Pair<Int, Int> {
        var scaledWidth = makeEven(width)
        var scaledHeight = makeEven(height)
        val currentMax = max(scaledWidth, scaledHeight)

        val targetMax = if (maxDimension < 2) 2 else maxDimension

        // Never upscales. A maxDimension below 2 is treated as 2.
        if (currentMax <= targetMax) {
            return scaledWidth to scaledHeight
        }

        // Example: 1920x1081 becomes 1920x1080 first. With a maximum of 1280 the scale is 0.667,
        // giving 1280x720.
        val scale = targetMax.toFloat() / currentMax.toFloat()
        scaledWidth = makeEven(MathUtils.roundToInt(scaledWidth * scale))
        scaledHeight = makeEven(MathUtils.roundToInt(scaledHeight * scale))

        return scaledWidth to scaledHeight
    }

    fun startBackgroundTask(reactContext: ReactApplicationContext) {
        currentTaskId = UUID.randomUUID().toString()

        val powerManager = reactContext.getSystemService(Context.POWER_SERVICE) as PowerManager

        // A lock still held from an earlier call is released before it is replaced.
        if (this::wakeLock.isInitialized && wakeLock.isHeld) {
            wakeLock.release()
        }

        @Suppress("DEPRECATION")
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "bg_wakelock"
        )

        // Registered so that onHostDestroy can release the lock and report the task as expired.
        reactContext.addLifecycleEventListener(lifecycleListener)

        // Acquire the WakeLock
        if (!wakeLock.isHeld) {
            // Acquired without a timeout, the lock is held until onHostDestroy or the next
            // startBackgroundTask call releases it.
            wakeLock.acquire()
        }

        // The no-argument Handler binds to the calling thread's Looper and throws on a thread that
        // has none.
        handler = Handler()
        taskRunnable = PeriodicCleanupTask(10)
        handler.post(taskRunnable)
    }
}
