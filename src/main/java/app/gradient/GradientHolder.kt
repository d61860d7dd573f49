/*
 * Combines several unrelated roles in one class, and each role reads the three fields source,
 * holder and count in its own way. The roles are a complex-color inflater for gradient and
 * selector XML, a FLAC frame timestamp seeker, a CameraX exposure state, a capture-callback
 * fan-out, a byte-size-tracking map, an Int preference delegate, a growable key/value array, a
 * LifecycleCallback registry and a log payload serializer. Each constructor fills the fields for
 * one role, and only that role's methods cast them to the types they really hold. The Suppress
 * annotation lets the file reference library members that are not otherwise visible to it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.gradient

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Rational
import android.util.Xml

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.core.ExposureState
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureFailure
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.SessionProcessor
import androidx.collection.ArrayMap
import androidx.core.R
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.core.content.res.GradientColorInflaterCompat
import androidx.core.content.res.TypedArrayUtils
import androidx.media3.common.C
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.FlacFrameReader
import androidx.media3.extractor.FlacStreamMetadata

import com.facebook.common.internal.Predicate
import com.facebook.imagepipeline.cache.ValueDescriptor
import com.google.android.gms.common.api.internal.LifecycleCallback

import com.google.firebase.encoders.EncodingException
import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import com.google.firebase.encoders.json.JsonValueObjectEncoderContext
import com.google.firebase.encoders.proto.ProtobufDataEncoderContext
import com.google.firebase.encoders.proto.ProtobufEncoder

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.util.Arrays
import java.util.Collections

import kotlin.reflect.KProperty

import logging.EncoderSetup
import logging.LogOptions
import logging.LogOptionsBuilder
import logging.LogPayload

import options.OptionsBuilder
import org.webrtc.CameraVideoCapturer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import app.storage.PreferenceStore

import tasks.DeferredTask

import values.FieldValue

class GradientHolder : BinarySearchSeeker.TimestampSeeker, ExposureState, SessionProcessor.CaptureCallback {

    // What these fields hold depends on the constructor that built the instance.
    @JvmField
    var source: Any? = null

    /**
     * Depending on the role, a color default, a byte total, a sequence id, a pair count, a created
     * flag or a sync value compared against frame headers.
     */
    @JvmField
    var count = 0

    /**
     * Second role-specific slot, for example a ColorStateList, a LinkedHashMap, a PreferenceStore,
     * camera characteristics, a saved Bundle or the last capture result.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Passing 5 builds a synchronized map for the LifecycleCallback registry; any other value
     * builds an 8-slot array for add(), which holds four key/value pairs before growing.
     */
    constructor(i: Int) {
        when (i) {
            5 -> {
                source = Collections.synchronizedMap(ArrayMap<Any, Any>(0))
                count = 0
            }
            else -> {
                source = arrayOfNulls<Any>(8)
                count = 0
            }
        }
    }

    /**
     * Built by inflate: a gradient gets its Shader in source, and a selector gets its
     * ColorStateList in holder with count as the list's default color.
     */
    constructor(source: Shader?, holder: ColorStateList?, count: Int) {
        this.source = source
        this.holder = holder
        this.count = count
    }

    /**
     * Sets up serialize(): holder becomes the LogOptionsBuilder that serialize() fills, and the
     * encoder setup is initialized here before any call to serialize().
     */
    constructor(event: OptionsBuilder?, count: Int) {
        holder = LogOptionsBuilder()
        source = event
        EncoderSetup.ensureInitialized()
        this.count = count
    }

    /**
     * Sets up the Int preference delegate: readValue and writeValue use store as holder, key as
     * source and defaultValue as count.
     */
    constructor(store: PreferenceStore?, key: String?, defaultValue: Int) {
        holder = store
        source = key
        count = defaultValue
    }

    /**
     * Sets up the size-tracked map: entries live in holder, the descriptor in source sizes each
     * value, and count starts at a total of 0 bytes.
     */
    constructor(sizeDescriptor: ValueDescriptor<Any?>?) {
        holder = LinkedHashMap<Any?, Any?>()
        count = 0
        source = sizeDescriptor
    }

    /**
     * Sets up the exposure role: source is only a lock object and holder supplies the compensation
     * range and step.
     */
    constructor(characteristics: CameraCharacteristicsCompat?) {
        source = Any()
        holder = characteristics
        count = 0
    }

    /**
     * Stores the name and capturer as given; none of the methods shown here reads this
     * combination.
     */
    constructor(count: Int, name: String?, capturer: CameraVideoCapturer?) {
        this.count = count
        source = name
        holder = capturer
    }

    /**
     * Sets up the capture-callback fan-out: count is the id passed to each callback, and holder
     * stays null until onCaptureCompleted stores a result.
     */
    constructor(count: Int, callbacks: List<*>?) {
        holder = null
        this.count = count
        source = callbacks
    }

    constructor()

    companion object {
        @Throws(IOException::class, XmlPullParserException::class)
        @JvmStatic
        fun inflate(resId: Int, theme: Resources.Theme?, resources: Resources): GradientHolder {
            val parser = resources.getXml(resId)
            try {
            val attrs = Xml.asAttributeSet(parser)

            var type: Int
            // Skips prolog events until the first start tag; reaching END_DOCUMENT first means the
            // file has no root element.
            while (parser.next().also { type = it } != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT
            ) {
                // Empty loop
            }
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }

            // Only <gradient> and <selector> roots are supported.
            val name = parser.name
            when (name) {
                "gradient" -> {}
                "selector" -> {
                    val colorList = ColorStateListInflaterCompat.createFromXmlInner(resources, parser, attrs, theme)
                    return GradientHolder(null, colorList, colorList.defaultColor)
                }
                else ->
                    throw XmlPullParserException(parser.positionDescription + ": unsupported complex color tag " + name)
            }

            val endTag = parser.name
            if (endTag != "gradient") {
                throw XmlPullParserException(
                    parser.positionDescription + ": invalid gradient color tag " + endTag
                )
            }

            // Each attribute below is read from this typed array only when the raw android
            // attribute is present, so an absent attribute becomes 0 or 0f instead of a themed
            // default.
            val a = TypedArrayUtils.obtainAttributes(resources, theme, attrs, R.styleable.GradientColor)

            val startX = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null) {
                a.getFloat(R.styleable.GradientColor_android_startX, 0f)
            } else {
                0f
            }

            val startY = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null) {
                a.getFloat(R.styleable.GradientColor_android_startY, 0f)
            } else {
                0f
            }

            val endX = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null) {
                a.getFloat(R.styleable.GradientColor_android_endX, 0f)
            } else {
                0f
            }

            val endY = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null) {
                a.getFloat(R.styleable.GradientColor_android_endY, 0f)
            } else {
                0f
            }

            val centerX = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null) {
                a.getFloat(R.styleable.GradientColor_android_centerX, 0f)
            } else {
                0f
            }

            val centerY = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null) {
                a.getFloat(R.styleable.GradientColor_android_centerY, 0f)
            } else {
                0f
            }

            val type1 = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null) {
                a.getInt(R.styleable.GradientColor_android_type, 0)
            } else {
                0
            }

            val startColor = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null) {
                a.getColor(R.styleable.GradientColor_android_startColor, 0)
            } else {
                0
            }

            // Recorded separately so that the fallback below can choose a three-stop gradient over
            // a two-stop one.
            val hasCenterColor = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null
            val centerColor = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null) {
                a.getColor(R.styleable.GradientColor_android_centerColor, 0)
            } else {
                0
            }

            val endColor = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null) {
                a.getColor(R.styleable.GradientColor_android_endColor, 0)
            } else {
                0
            }

            val tileMode = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null) {
                a.getInt(R.styleable.GradientColor_android_tileMode, 0)
            } else {
                0
            }

            val gradientRadius = if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null) {
                a.getFloat(R.styleable.GradientColor_android_gradientRadius, 0f)
            } else {
                0f
            }
            // Recycles the typed array before the child loop, which obtains a new array for each
            // item.
            a.recycle()

            val colorItemList: MutableList<Float> = ArrayList(20)
            val colorList: MutableList<Int> = ArrayList(20)

            // Items must be direct children of <gradient>; deeper start tags are ignored, and the
            // loop ends at the end tag that closes the gradient.
            val innerDepth = parser.depth + 1
            while (true) {
                val next = parser.next()
                if (next == XmlPullParser.END_DOCUMENT) {
                    break
                }
                val depth = parser.depth
                if (depth < innerDepth && next == XmlPullParser.END_TAG) {
                    break
                }
                if (next == XmlPullParser.START_TAG && depth <= innerDepth &&
                    parser.name == "item"
                ) {
                    val indexAttr = TypedArrayUtils.obtainAttributes(resources, theme, attrs, R.styleable.GradientColorItem)

                    val hasColor = indexAttr.hasValue(R.styleable.GradientColorItem_android_color)
                    val hasOffset = indexAttr.hasValue(R.styleable.GradientColorItem_android_offset)
                    // Both attributes are required; an item that lacks either one aborts inflation
                    // instead of being skipped.
                    if (hasColor && hasOffset) {
                        val color = indexAttr.getColor(R.styleable.GradientColorItem_android_color, 0)
                        val offset = indexAttr.getFloat(R.styleable.GradientColorItem_android_offset, 0f)
                        indexAttr.recycle()
                        colorList.add(color)
                        colorItemList.add(offset)
                    } else {
                        throw XmlPullParserException(
                            parser.positionDescription +
                                ": <item> tag requires a 'color' attribute and a " +
                                "'offset' attribute!"
                        )
                    }
                }
            }

            var colorStops: GradientColorInflaterCompat.ColorStops? = null
            // Explicit <item> stops take priority. For example, three items at offsets 0, 0.5 and
            // 1 give those exact stops, and startColor, centerColor and endColor are then ignored.
            if (colorList.size > 0) {
                colorStops = GradientColorInflaterCompat.ColorStops(colorList, colorItemList)
            }

            if (colorStops == null) {
                // With no items, startColor and endColor give two stops, and a present centerColor
                // adds a middle stop.
                colorStops = if (hasCenterColor) {
                    GradientColorInflaterCompat.ColorStops(startColor, centerColor, endColor)
                } else {
                    GradientColorInflaterCompat.ColorStops(startColor, endColor)
                }
            }

            // tileMode 1 maps to REPEAT and 2 to MIRROR; 0 or any other value maps to CLAMP.
            val mode = when (tileMode) {
                1 -> Shader.TileMode.REPEAT
                2 -> Shader.TileMode.MIRROR
                else -> Shader.TileMode.CLAMP
            }

            // type 1 gives a radial gradient, type 2 a sweep gradient, and 0 or any other value a
            // linear gradient from start to end.
            val gradient: Shader = when (type1) {
                1 -> {
                    // A radial gradient needs a positive radius; an absent radius reads as 0f and
                    // is rejected here.
                    if (gradientRadius <= 0f) {
                        throw XmlPullParserException(
                            "<gradient> tag requires 'gradientRadius' attribute with radial type"
                        )
                    }
                    RadialGradient(
                        centerX, centerY,
                        gradientRadius,
                        colorStops.mColors,
                        colorStops.mOffsets,
                        mode
                    )
                }
                2 -> {
                    // A sweep gradient takes no tile mode, so the mode computed above is unused in
                    // this case.
                    SweepGradient(
                        centerX, centerY,
                        colorStops.mColors,
                        colorStops.mOffsets
                    )
                }
                else -> {
                    LinearGradient(
                        startX, startY, endX, endY,
                        colorStops.mColors,
                        colorStops.mOffsets,
                        mode
                    )
                }
            }
            return GradientHolder(gradient, null, 0)
            } finally {
                parser.close()
            }
        }
    }

    override fun onCaptureCompleted(timestamp: Long, captureSequenceId: Int, result: CameraCaptureResult) {
        // Keeps the latest result so that onCaptureSequenceCompleted can hand it to every
        // callback.
        holder = result
    }

    /**
     * Scans forward byte by byte from the peek position for a frame header whose first two bytes
     * equal count. It returns that frame's sample number, or totalSamples when no frame is found
     * before the last 6 bytes. The peek position is left at the frame start, or at the end of the
     * input when nothing is found.
     */
    fun findFrameSampleNumber(input: ExtractorInput): Long {
        val sampleHolder: FlacFrameReader.SampleNumberHolder = holder as FlacFrameReader.SampleNumberHolder
        val streamInfo: FlacStreamMetadata = source as FlacStreamMetadata
        while (input.getPeekPosition() < input.getLength() - 6) {
            val headerId: Int = count
            var potentialSegmentFound = false
            val headerStartPosition: Long = input.getPeekPosition()
            val headerData = ByteArray(2)
            input.peekFully(headerData, 0, 2)
            // Big-endian 16-bit value; for example, bytes 0x12 and 0x34 give 0x1234, which is
            // 4660.
            val headerSize =
                headerData[0].toInt().and(0xFF).shl(8) or headerData[1].toInt().and(0xFF)
            if (headerSize == headerId) {
                val headerBuffer = ParsableByteArray(16)
                System.arraycopy(headerData, 0, headerBuffer.getData(), 0, 2)
                val headerDataRemaining = headerBuffer.getData()
                // Read the rest of header
                var totalBytesRead = 0
                // Peeks the remaining 14 bytes of a 16-byte header and stops early when the input
                // ends (-1), so a short tail yields fewer bytes.
                while (totalBytesRead < 14) {
                    val bytesRead = input.peek(
                        headerDataRemaining,
                        2 + totalBytesRead,
                        14 - totalBytesRead
                    )
                    if (bytesRead == -1) {
                        break
                    }
                    totalBytesRead += bytesRead
                }

                headerBuffer.setLimit(totalBytesRead)
                // Reset the peek position
                input.resetPeekPosition()
                // Rewinds the peek position to the header start so that the frame is reported from
                // its first byte; without this the peek position would sit past the header.
                input.advancePeekPosition((headerStartPosition - input.getPosition()).toInt())
                // Validates the header against the stream info and, on success, writes the frame's
                // sample number into sampleHolder.
                potentialSegmentFound =
                    FlacFrameReader.checkAndReadFrameHeader(headerBuffer, streamInfo, headerId, sampleHolder)
            } else {
                // Reset the peek position
                input.resetPeekPosition()
                input.advancePeekPosition((headerStartPosition - input.getPosition()).toInt())
            }
            if (potentialSegmentFound) break
            // Skip one byte and move to the next segment
            input.advancePeekPosition(1)
        }
        // Still inside the bounds means the loop broke on a valid header; otherwise the scan ran
        // out of input.
        return if (input.getPeekPosition() < input.getLength() - 6) {
            // Found a frame
            sampleHolder.sampleNumber
        } else {
            // Moves the peek position to the end so that a caller sees the whole remainder as
            // consumed, then reports the stream's total sample count.
            input.advancePeekPosition((input.getLength() - input.getPeekPosition()).toInt())
            streamInfo.totalSamples
        }
    }

    override fun getExposureCompensationIndex(): Int {
        // source is the lock object here. The CameraCharacteristicsCompat constructor sets it to a plain
        // Any for that purpose, and source must be non-null.
        return synchronized(source!!) { count }
    }

    override fun onCaptureSequenceCompleted(captureSequenceId: Int) {
        // The result stored by onCaptureCompleted, or null when no result arrived in this
        // sequence.
        var result = holder as CameraCaptureResult?
        if (result == null) {
            // A null holder is replaced by an empty capture result before notifying, so callbacks
            // never receive null.
            result = CameraCaptureResult.EmptyCameraCaptureResult()
        }
        // Every callback receives count as its id, not the captureSequenceId passed in.
        for (callback in source as List<CameraCaptureCallback>) {
            callback.onCaptureCompleted(count, result)
        }
    }

    override fun onCaptureFailed(captureSequenceId: Int) {
        for (callback in source as List<CameraCaptureCallback>) {
            // Each callback gets its own failure object with reason ERROR.
            callback.onCaptureFailed(count, CameraCaptureFailure(CameraCaptureFailure.Reason.ERROR))
        }
    }

    override fun getExposureCompensationRange(): Range<Int> {
        // Reads the AE compensation range from the characteristics passed to the constructor; the
        // cast assumes the key returns a Range of Int.
        return (this.holder as CameraCharacteristicsCompat).get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE) as Range<Int>
    }

    override fun isExposureCompensationSupported(): Boolean {
        val range = getExposureCompensationRange()
        // Supported only when both bounds are nonzero; for example, [-12, 12] counts as supported
        // and [0, 0] does not.
        return range.lower != 0 && range.upper != 0
    }

    override fun getExposureCompensationStep(): Rational {
        // Without a compensation range the camera reports no step.
        if (!isExposureCompensationSupported()) return Rational.ZERO
        // The non-null assertion throws if the characteristics supply no step despite a supported
        // range.
        return (this.holder as CameraCharacteristicsCompat).get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP)!!
    }

    override fun onCaptureSequenceAborted(captureSequenceId: Int) {
        for (callback in source as List<CameraCaptureCallback>) {
            // Cancellation is reported with count as the id, matching the other capture
            // notifications.
            callback.onCaptureCancelled(count)
        }
    }

    @Synchronized
    fun entryCount(): Int {
        // Synchronized like every method that touches the map, so the size matches a consistent
        // state of entries and count.
        return (holder as LinkedHashMap<*, *>).size
    }

    @Synchronized
    fun getMatchingEntries(predicate: Predicate<Any?>): ArrayList<Map.Entry<*, *>> {
        val filteredCopy = ArrayList<Map.Entry<*, *>>((holder as LinkedHashMap<*, *>).entries.size)
        for (entry in (holder as LinkedHashMap<*, *>).entries) {
            if (predicate.apply(entry.key)) {
                filteredCopy.add(entry)
            }
        }
        return filteredCopy
    }

    @Synchronized
    fun totalSize(): Int {
        // count is kept equal to the summed descriptor sizes of all non-null values by put, remove
        // and removeAll.
        return count
    }

    fun readValue(property: KProperty<*>): Any {
        val store = holder as PreferenceStore
        val key = source as String
        // Starts from the default stored in count.
        var value = count
        // A removed key falls back to the default; otherwise a pending edit wins over the stored value.
        if (!store.removedKeys.contains(key)) {
            val pending = store.pendingWrites.get(key)
            // A pending value that is not an Int is ignored, and the stored preference is read
            // instead.
            val pendingInt: Int? = if (pending is Int) pending else null
            value = if (pendingInt != null) {
                pendingInt
            } else {
                // The current value is passed as the fallback, so an absent stored key yields the
                // default.
                store.prefs.getInt(key, value)
            }
        }
        return value
    }

    fun isStateful(): Boolean {
        // Only a selector-built instance has a null source, so a gradient is never stateful.
        return if (source == null) {
            val colorList = holder as ColorStateList?
            colorList != null && colorList.isStateful
        } else {
            false
        }
    }

    @Synchronized
    fun put(key: Any?, value: Any?) {
        // Removing first, then re-adding, moves an existing key to the end of insertion order.
        val previous: Any? = (holder as LinkedHashMap<Any?, Any?>).remove(key)
        // Keeps the total exact. For example, replacing a 100-byte value with a 40-byte one lowers
        // count by 100 and raises it by 40, a net change of -60.
        count -= if (previous == null) 0 else (source as ValueDescriptor<Any?>).getSizeInBytes(
            previous
        )
        (holder as LinkedHashMap<Any?, Any?>).put(key, value)
        count += if (value == null) 0 else (source as ValueDescriptor<Any?>).getSizeInBytes(value)
    }

    @Synchronized
    fun remove(key: Any?): Any? {
        val previous: Any? = (holder as LinkedHashMap<Any?, Any?>).remove(key)
        // A missing key or a null value leaves count unchanged.
        count -= if (previous == null) 0 else (source as ValueDescriptor<Any?>).getSizeInBytes(
            previous
        )
        return previous
    }

    override fun onCaptureProcessProgressed(progress: Int) {
        for (callback in source as List<CameraCaptureCallback>) {
            callback.onCaptureProcessProgressed(count, progress)
        }
    }

    override fun searchForTimestamp(input: ExtractorInput, target: Long): BinarySearchSeeker.TimestampSearchResult {
        // The overestimate result below reports this starting position.
        val resetPosition = input.getPosition()
        // First frame at or after the current position; its sample number is compared to target.
        val elementaryStreamReaderTimeUs = findFrameSampleNumber(input)
        val peekPosition = input.getPeekPosition()
        // Advance past at least one frame header before searching again
        val segmentHeadersToRead = 6
        // Moves past at least 6 bytes, or past the minimum frame size if that is larger, so the
        // next search cannot find the same frame again.
        input.advancePeekPosition(Math.max(segmentHeadersToRead, (source as FlacStreamMetadata).minFrameSize))
        val nextElementaryStreamReaderTimeUs = findFrameSampleNumber(input)
        val nextElementaryStreamReaderPosition = input.getPeekPosition()
        // For example, with frames at samples 4096 and 8192, target 5000 is found at the first
        // frame, target 9000 is an underestimate at the second frame, and target 1000 is an
        // overestimate.
        return if (elementaryStreamReaderTimeUs <= target && nextElementaryStreamReaderTimeUs > target) {
            BinarySearchSeeker.TimestampSearchResult.targetFoundResult(peekPosition)
        } else if (nextElementaryStreamReaderTimeUs <= target) {
            BinarySearchSeeker.TimestampSearchResult.underestimatedResult(nextElementaryStreamReaderTimeUs, nextElementaryStreamReaderPosition)
        } else BinarySearchSeeker.TimestampSearchResult.overestimatedResult(elementaryStreamReaderTimeUs, resetPosition)
    }

    @Synchronized
    fun removeAll(predicate: Predicate<Any?>): ArrayList<Any?> {
        val removedCopy = ArrayList<Any?>()
        // An explicit iterator is used because removing through it is the only way to delete
        // entries during this walk.
        val iterator = (holder as LinkedHashMap<Any?, Any?>).entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // The non-null assertion means a null key throws here.
            if (predicate.apply(entry.key!!)) {
                removedCopy.add(entry.value)
                // Subtracts the removed value's size before the entry is dropped, so the total
                // stays in step with the map.
                count -= if (entry.value == null) 0 else (source as ValueDescriptor<Any?>).getSizeInBytes(
                    entry.value!!
                )
                iterator.remove()
            }
        }
        return removedCopy
    }

    fun writeValue(value: Any, property: KProperty<*>) {
        // Any Number is accepted and truncated to Int before being handed to the store with this
        // delegate's key.
        val intValue = (value as Number).toInt()
        (holder as PreferenceStore).putValue(intValue, source as String)
    }

    fun add(key: String, value: FieldValue) {
        // count is the number of stored pairs, so this pair needs 2 * (count + 1) slots.
        val required = count + 1
        val current = source as Array<Any?>
        val length = current.size
        // Keys and values are stored in alternating slots.
        var minCapacity = required + required
        if (minCapacity > length) {
            // An overflowing doubling turns negative, which is how more than Int.MAX_VALUE slots
            // is detected.
            if (minCapacity < 0) {
                throw AssertionError("cannot store more than MAX_VALUE elements")
            }
            // Grows by about 1.5 times. For example, length 8 with count 4 needs 10 slots and gets
            // 8 + 4 + 1 = 13.
            var newCapacity = length + (length shr 1) + 1
            if (newCapacity < minCapacity) {
                // When 1.5 times is too small, the capacity rounds up to a power of two; for
                // example, length 4 with count 4 needs 10 slots, 7 is too few, and
                // highestOneBit(9) = 8 gives 16.
                minCapacity--
                val highestOneBit = Integer.highestOneBit(minCapacity)
                newCapacity = highestOneBit + highestOneBit
            }
            // A negative growth result from overflow is clamped to Int.MAX_VALUE.
            source = Arrays.copyOf(current, if (newCapacity < 0) Int.MAX_VALUE else newCapacity)
        }
        val textInfo: Array<Any?> = source as Array<Any?>
        val size = count
        // Pair n occupies slots 2n (key) and 2n + 1 (value).
        val index = size + size
        textInfo[index] = key
        textInfo[index + 1] = value
        count = size + 1
    }

    fun addCallback(tag: String, callback: LifecycleCallback) {
        val callbacks = source as MutableMap<String, LifecycleCallback>
        // Tags must be unique; a second registration under the same tag throws instead of
        // replacing the first callback.
        if (callbacks.containsKey(tag)) {
            throw IllegalArgumentException(
                "LifecycleCallback with tag " + tag + " already added to this fragment."
            )
        }
        callbacks[tag] = callback
        // count becomes positive only after onCreate, so a callback added late gets a DeferredTask
        // posted to the main looper with this registry, the callback and its tag.
        if (count > 0) {
            val mainThreadHandler = Handler(Looper.getMainLooper())
            mainThreadHandler.post(DeferredTask(25, this, callback, tag, false))
        }
    }

    fun onCreate(bundle: Bundle?) {
        // Marks the registry as created before dispatch, so callbacks added later take the
        // deferred path in addCallback.
        count = 1
        holder = bundle
        for ((key, value) in (source as MutableMap<String, LifecycleCallback>)) {
            // Each callback receives only its own sub-bundle, stored under its tag by
            // onSaveInstanceState, or null when there is no saved state.
            value.onCreate(if (bundle != null) bundle.getBundle(key) else null)
        }
    }

    fun serialize(format: Int): ByteArray {
        val event: OptionsBuilder = source as OptionsBuilder
        (this.holder as LogOptionsBuilder).jsonFormat = 1 == (format xor 1)
        val builder = this.holder as LogOptionsBuilder
        builder.flag = java.lang.Boolean.FALSE
        event.options = LogOptions(builder)
        try {
            EncoderSetup.ensureInitialized()
            val setup = EncoderSetup.INSTANCE
            // Format 0 produces UTF-8 JSON text; any other value produces protobuf bytes.
            if (format == 0) {
                val payload = LogPayload(event)
                val config = JsonDataEncoderBuilder()
                setup.configure(config)
                // Null fields are left out of the JSON instead of being written as null.
                config.ignoreNullValues(true)
                val writer = StringWriter()
                try {
                    val jsonWriter = JsonValueObjectEncoderContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    // Encodes the payload as a top-level object; an IOException below is
                    // swallowed, and whatever text was written so far is returned.
                    jsonWriter.add(payload, false)
                    jsonWriter.close()
                    jsonWriter.jsonWriter.flush()
                } catch (ignored: IOException) {
                }
                return writer.toString().toByteArray(charset("utf-8"))
            }
            val payload = LogPayload(event)
            // The builder starts with empty encoder maps and the default fallback encoder.
            val config = ProtobufEncoder.Builder()
            setup.configure(config)
            // Copies of the configured encoder maps are handed to the protobuf context.
            val objectEncoders = HashMap(config.objectEncoders)
            val valueEncoders = HashMap(config.valueEncoders)
            val fallbackEncoder = config.fallbackEncoder as ObjectEncoder<Any?>
            val stream = ByteArrayOutputStream()
            try {
                val protoWriter = ProtobufDataEncoderContext(stream, objectEncoders, valueEncoders, fallbackEncoder)
                val encoder: ObjectEncoder<Any?>? = objectEncoders[LogPayload::class.java] as ObjectEncoder<Any?>?
                if (encoder == null) {
                    throw EncodingException("No encoder for " + LogPayload::class.java)
                }
                encoder.encode(payload, protoWriter)
            } catch (ignored: IOException) {
            }
            // Returns the bytes written to the stream, which are partial if an IOException was
            // swallowed.
            return stream.toByteArray()
        } catch (e: UnsupportedEncodingException) {
            throw UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e)
        }
    }

    fun onSaveInstanceState(bundle: Bundle?) {
        if (bundle != null) {
            // Each callback saves into a fresh Bundle stored under its tag, which is the layout
            // onCreate reads back; a null bundle saves nothing.
            for ((key, value) in (source as MutableMap<String, LifecycleCallback>)) {
                val bundle1 = Bundle()
                value.onSaveInstanceState(bundle1)
                bundle.putBundle(key, bundle1)
            }
        }
    }
}
