/*
 * Supplies camera image metadata, feature flag values and media helpers through one class, whose
 * integer type code picks how the shared methods behave. buildImageInfo turns a ProcessingInput
 * into an ImagePacket: it reads EXIF from the JPEG bytes and, when no rotation quirk is
 * registered, derives the size, crop and transform from the EXIF rotation. An instance built with
 * type 15 also serves as a fallback capture result that reports UNKNOWN states and a timestamp of
 * -1. readFlagValue and the companion presets map type codes 5 to 12 to flag reads. The static
 * helpers grab a video frame, parse a numeric URI path, and copy a bitmap reference while
 * consuming the caller's reference.
 */
package app.camera.imagemeta

import capture.CaptureException
import capture.CapturedImage

import app.collections.Checks
import support.ImageFormats

import billboard.BillboardComponentImpl

import app.bridge5.FunctionAdapter

import commands.CommandHandler
import flags.FlagSupplier
import app.render.MeasurementFlags
import images.DecodedImage
import images.StaticBitmapImage
import imageutil.ExifData
import imageutil.TransformHelper
import info.CaptureResultImageInfo
import metadata.ExifReader
import packet.ImagePacket
import processing.ProcessingInput
import quirks.DeviceQuirkRegistry
import reference.SharedReference
import requests.UriRequest
import timing.TimeConverter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.camera2.CaptureResult
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import android.view.GestureDetector
import android.view.ViewConfiguration
import android.webkit.URLUtil

import androidx.camera.core.impl.A_2
import androidx.camera.core.impl.Y0_2
import androidx.camera.core.impl.u_2
import androidx.camera.core.impl.w_2
import androidx.camera.core.impl.y_2
import androidx.camera.core.impl.z_2
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk

import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.q3
import com.google.android.gms.internal.measurement.s3
import com.google.android.gms.internal.measurement.s4_2
import com.google.android.gms.internal.measurement.u4_2

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.TreeSet

// The type code selects which behaviour the shared implementations use.
class MetadataSource(
    @JvmField val type: Int,
) : FlagSupplier, A_2, CommandHandler, com.google.gson.internal.h, TimeConverter {

    /**
     * Every instance made through this constructor has type code 19.
     */
    constructor(context: Context, adapter: FunctionAdapter) : this(19) {
        ViewConfiguration.get(context).getScaledTouchSlop()
        GestureDetector(context, BillboardComponentImpl(this, 1))
    }

    override fun a(): Y0_2 = Y0_2.b

    /**
     * Type 16 yields a TreeSet, which orders its elements naturally and needs them to be mutually
     * comparable; every other code yields an insertion-ordered LinkedHashSet.
     */
    override fun c(): Any? {
        return when (this.type) {
            16 -> TreeSet<Any?>()
            else -> LinkedHashSet<Any?>()
        }
    }

    override fun passThrough(value: Long): Long = value

    override fun g(): z_2 = z_2.UNKNOWN

    /**
     * A fixed -1 marks that this fallback result carries no real capture time.
     */
    override fun getTimestamp(): Long = -1L

    @Throws(CaptureException::class)
    fun buildImageInfo(any: Any?): Any {
        val processingInput = any as ProcessingInput
        val image: CapturedImage = processingInput.image
        val settings = processingInput.settings
        var exif: ExifData? = null
        // EXIF is parsed only for JPEG, so exif stays null for every other format.
        if (ImageFormats.isJpeg(image.getFormat())) {
            try {
                val buffer = image.getPlanes()[0].getBuffer()
                // The buffer is rewound before the copy so the whole buffer is read, and rewound
                // again afterwards so later readers of the same plane start at position 0.
                buffer.rewind()
                val bytes = ByteArray(buffer.capacity())
                buffer.get(bytes)
                exif = ExifData(ExifReader(ByteArrayInputStream(bytes)))
                image.getPlanes()[0].getBuffer()
                    .rewind()
            } catch (e: IOException) {
                // A failed EXIF parse is rethrown as CaptureException, so callers see one failure
                // type.
                throw CaptureException("Failed to extract EXIF data.", e)
            }
        }
        // With the quirk present, JPEGs take the plain path below and keep the settings' crop and
        // rotation unchanged.
        val veridicalRotationQuirk =
            DeviceQuirkRegistry.current.get(ImageCaptureRotationOptionQuirk::class.java) as ImageCaptureRotationOptionQuirk?
        if (veridicalRotationQuirk == null && ImageFormats.isJpeg(image.getFormat())) {
            Checks.checkNotNull(exif, "JPEG image must have exif.")
            val size = Size(image.getWidth(), image.getHeight())
            // For example, settings rotation 90 and EXIF rotation 0 give a difference of 90. The
            // 640x480 buffer is then treated as 480x640, and the crop is remapped into the rotated
            // frame.
            val rotationDifference = settings.rotationDegrees - exif!!.getRotation()
            val sizeSwappedIfNeeded =
                if (TransformHelper.isRotated90or270(TransformHelper.normalizeDegrees(rotationDifference))) {
                    Size(size.getHeight(), size.getWidth())
                } else {
                    size
                }
            val transform = TransformHelper.rectToRectMatrix(
                RectF(0.0f, 0.0f, size.getWidth().toFloat(), size.getHeight().toFloat()),
                RectF(0.0f, 0.0f, sizeSwappedIfNeeded.getWidth().toFloat(), sizeSwappedIfNeeded.getHeight().toFloat()),
                rotationDifference,
                false)
            val mappedCrop = RectF(settings.cropRect)
            transform.mapRect(mappedCrop)
            // Rotating can swap left with right or top with bottom, and sort() restores
            // left<=right and top<=bottom before rounding.
            mappedCrop.sort()
            val jpegCropRect = Rect()
            mappedCrop.round(jpegCropRect)
            // On this path the packet carries the EXIF rotation, not the settings rotation,
            // because the crop and size were already adjusted for the difference.
            val exifRotation = exif.getRotation()
            val sensorToBuffer = Matrix(settings.sensorToBufferTransform)
            // postConcat applies the rotation transform after the sensor-to-buffer mapping, so the
            // result maps sensor coordinates into the rotated output.
            sensorToBuffer.postConcat(transform)
            val imageInfo = image.getImageInfo()
            val captureResult: A_2 =
                if (imageInfo is CaptureResultImageInfo) imageInfo.captureResult else MetadataSource(15)
            return ImagePacket(
                image,
                exif,
                image.getFormat(),
                sizeSwappedIfNeeded,
                jpegCropRect,
                exifRotation,
                sensorToBuffer,
                captureResult)
        }
        // Non-JPEG images, and JPEGs on devices with the quirk, keep the requested crop, rotation
        // and transform exactly as given.
        val cropRect = settings.cropRect
        val rotationDegrees = settings.rotationDegrees
        val sensorToBuffer = settings.sensorToBufferTransform
        val imageInfo = image.getImageInfo()
        val captureResult: A_2 =
            if (imageInfo is CaptureResultImageInfo) imageInfo.captureResult else MetadataSource(15)
        val size = Size(image.getWidth(), image.getHeight())
        if (ImageFormats.isJpeg(image.getFormat())) {
            // This check can only fire if the JPEG branch above produced no EXIF.
            Checks.checkNotNull(exif, "JPEG image must have Exif.")
        }
        return ImagePacket(
            image,
            exif,
            image.getFormat(),
            size,
            cropRect,
            rotationDegrees,
            sensorToBuffer,
            captureResult)
    }

    override fun l(): CaptureResult? = null

    override fun m(): w_2 = w_2.UNKNOWN

    override fun o(): y_2 = y_2.UNKNOWN

    override fun q(): u_2 = u_2.UNKNOWN

    override fun readFlagValue(): Any? {
        // Each code from 5 to 11 reads one fixed entry and casts it to the type shown. Code 10
        // narrows a Long to Int, so values beyond the Int range wrap. Any other code, including
        // 12, falls to the last branch.
        when (this.type) {
            5 -> {
                val allFlags = MeasurementFlags.all
                val flagStore = q3.b.get() as s3
                return s3.l.b() as String
            }
            6 -> {
                val allFlags = MeasurementFlags.all
                val flagStore = q3.b.get() as s3
                return s3.L.b() as Long
            }
            7 -> {
                val allFlags = MeasurementFlags.all
                val flagStore = q3.b.get() as s3
                return s3.y.b() as Long
            }
            8 -> {
                val allFlags = MeasurementFlags.all
                val flagStore = q3.b.get() as s3
                return s3.g.b() as String
            }
            9 -> {
                val allFlags = MeasurementFlags.all
                val flagStore = q3.b.get() as s3
                return s3.Y.b() as String
            }
            10 -> {
                val allFlags = MeasurementFlags.all
                val flagStore = q3.b.get() as s3
                return (s3.B.b() as Long).toInt()
            }
            11 -> {
                val allFlags = MeasurementFlags.all
                val flagStore = d4_2.b.get() as f4_2
                return f4_2.a.b() as Boolean
            }
            else -> {
                val flagStore = s4_2.b.a.get() as u4_2
                return u4_2.a.b() as Boolean
            }
        }
    }

    companion object {

        /**
         * Mutable and nullable; nothing here assigns it, so readers must handle null.
         */
        @JvmField
        var sharedInstance: MetadataSource? = null

        /**
         * Each preset below fixes a type code, so calling readFlagValue on it returns that code's
         * value.
         */
        @JvmField
        val STRING_VALUE: MetadataSource = MetadataSource(5)

        @JvmField
        val LONG_VALUE: MetadataSource = MetadataSource(6)

        @JvmField
        val LONG_VALUE_SECOND: MetadataSource = MetadataSource(7)

        @JvmField
        val STRING_VALUE_SECOND: MetadataSource = MetadataSource(8)

        @JvmField
        val STRING_VALUE_THIRD: MetadataSource = MetadataSource(9)

        @JvmField
        val INT_VALUE: MetadataSource = MetadataSource(10)

        @JvmField
        val BOOLEAN_VALUE: MetadataSource = MetadataSource(11)

        @JvmField
        val BOOLEAN_VALUE_DEFAULT: MetadataSource = MetadataSource(12)

        @JvmStatic
        fun extractVideoFrame(context: Context?, str: String, map: HashMap<String?, String?>?): Bitmap {
            // Only an empty string is rejected here; a null path cannot reach this call from
            // Kotlin.
            if (str.isEmpty()) {
                throw IllegalStateException("Video file path cannot be null or empty")
            }
            val mediaMetadataRetriever = MediaMetadataRetriever()
            return try {
                var file = str
                if (URLUtil.isFileUrl(file)) {
                    try {
                        file = URLDecoder.decode(file, "UTF-8")
                    } catch (ignored: UnsupportedEncodingException) {
                    }
                    mediaMetadataRetriever.setDataSource(file.replace("file://", ""))
                } else if (file.startsWith("content://")) {
                    mediaMetadataRetriever.setDataSource(context, Uri.parse(file))
                } else {
                    mediaMetadataRetriever.setDataSource(file, map)
                }
                // The attempts run in order and the first non-null frame wins. Times are in
                // microseconds, so the third attempt looks one second into the video.
                val timeOptions: Array<Pair<Long, Int>> = arrayOf(
                    Pair(0L, 2),
                    Pair(0L, 3),
                    Pair(1000000L, 2))
                for (next in timeOptions) {
                    val longValue = next.first
                    val intValue = next.second
                    var frameAtTime: Bitmap? = null
                    try {
                        frameAtTime = mediaMetadataRetriever.getFrameAtTime(longValue, intValue)
                    } catch (ignored: RuntimeException) {
                    }
                    if (frameAtTime != null) {
                        return frameAtTime
                    }
                }
                throw IllegalStateException("Unable to extract video frame from file")
            } finally {
                try {
                    mediaMetadataRetriever.release()
                } catch (ignored: IOException) {
                }
            }
        }

        @JvmStatic
        fun parsePathIndex(request: UriRequest): Int {
            // A null path throws IllegalStateException. For example, "/3" becomes "3" and returns
            // 3, while a path such as "/a" throws NumberFormatException.
            val path = checkNotNull(request.uri.path)
            val substring = path.substring(1)
            return Integer.parseInt(substring)
        }

        @JvmStatic
        fun copyImageProxy(reference: SharedReference?): SharedReference? {
            val copy: SharedReference?
            try {
                if (!SharedReference.isValid(reference)) {
                    SharedReference.closeSafely(reference)
                    return null
                }
                if (reference!!.get() !is StaticBitmapImage) {
                    SharedReference.closeSafely(reference)
                    return null
                }
                val bitmapImage = reference.get() as StaticBitmapImage
                // The clone is taken while holding the image's lock, so it does not interleave
                // with other code that locks the same image.
                copy = synchronized(bitmapImage) {
                    SharedReference.cloneOrNull(bitmapImage.bitmapReference)
                }
            } catch (th: Throwable) {
                // The input is closed even when cloning fails, and the original Throwable is
                // rethrown unchanged.
                SharedReference.closeSafely(reference)
                throw th
            }
            // The input is closed only after the clone exists, so the bitmap stays referenced the
            // whole time.
            reference.close()
            return copy
        }
    }
}
