/*
 * Reads and writes AnimationConfig with Moshi, using one sub-adapter per field built from the
 * Moshi instance. fromJson reads the object in one pass and records which of the four keys
 * appeared in a bit mask. It calls the primary constructor when all four are there, and otherwise
 * reports the first missing key in declaration order. toJson writes the keys in that same order.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.Interpolation
import ir.tapsell.mediation.billboard.RepeatMode
import java.lang.reflect.Constructor
import app.support3.Duration

class AnimationConfigJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AnimationConfig>() {
    
    /**
     * selectName returns positions in this list, and the when branches in fromJson are keyed on
     * them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("duration",
            "repeatCount", "repeatMode", "interpolator")
    
    private val durationAdapter: JsonAdapter<Duration> =
            moshi.adapter(Duration::class.java,
                    emptySet(), "duration")
    
    private val repeatCountAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
                    "repeatCount")
    
    private val repeatModeAdapter: JsonAdapter<RepeatMode> =
            moshi.adapter(RepeatMode::class.java,
                    emptySet(), "repeatMode")
    
    private val interpolatorAdapter: JsonAdapter<Interpolation> =
            moshi.adapter(Interpolation::class.java,
                    emptySet(), "interpolator")
    
    @Volatile
    private var constructorRef: Constructor<AnimationConfig>? = null
    
    override fun fromJson(reader: JsonReader): AnimationConfig {
        var duration: Duration? = null
        // Int cannot hold null, so 0 only fills the slot; whether repeatCount was read is known
        // from bit 2 of the mask.
        var repeatCount = 0
        var repeatMode: RepeatMode? = null
        var interpolator: Interpolation? = null
        // Bits 1, 2, 4 and 8 stand for duration, repeatCount, repeatMode and interpolator. Each
        // bit is cleared when its key is read, and a repeated key clears it again while its last
        // value wins.
        var mask = -1
        reader.beginObject()
        // Any null result from a sub-adapter throws unexpectedNull with the key name; names not in
        // options are skipped together with their values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    duration = this@AnimationConfigJsonAdapter.durationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    repeatCount = this@AnimationConfigJsonAdapter.repeatCountAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("repeatCount", "repeatCount", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    repeatMode = this@AnimationConfigJsonAdapter.repeatModeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("repeatMode", "repeatMode", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    interpolator = this@AnimationConfigJsonAdapter.interpolatorAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("interpolator", "interpolator", reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning every key was read, so the non-null
        // assertions cannot fail. Missing only interpolator, for example, leaves mask -8 and falls
        // through to the checks below.
        return if (mask == -16) {
            AnimationConfig(duration!!, repeatCount, repeatMode!!, interpolator!!)
        } else {
            // The class has no defaults, so a missing key is reported before the constructor lookup.
            if (duration == null) throw Util.missingProperty("duration", "duration", reader)
            // repeatCount is checked through its mask bit because its local is never null.
            if (mask and 2 != 0) throw Util.missingProperty("repeatCount", "repeatCount", reader)
            if (repeatMode == null) throw Util.missingProperty("repeatMode", "repeatMode", reader)
            if (interpolator == null) throw Util.missingProperty("interpolator", "interpolator", reader)
            val localConstructor: Constructor<AnimationConfig> =
                    this.constructorRef ?: AnimationConfig::class.java.getDeclaredConstructor(Duration::class.java, Int::class.javaPrimitiveType, RepeatMode::class.java,
                            Interpolation::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(duration, repeatCount, repeatMode, interpolator, mask, null)
        }
    }
    
    override fun toJson(writer: JsonWriter, value_: AnimationConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " + ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("duration")
        this.durationAdapter.toJson(writer, value_.duration)
        writer.name("repeatCount")
        this.repeatCountAdapter.toJson(writer, value_.repeatCount)
        writer.name("repeatMode")
        this.repeatModeAdapter.toJson(writer, value_.repeatMode)
        writer.name("interpolator")
        this.interpolatorAdapter.toJson(writer, value_.interpolator)
        writer.endObject()
    }
    
    override fun toString(): String {
        // 37 matches the label's length, so the builder needs no resizing.
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(AnimationConfig)")
        return sb.toString()
    }
    
}
