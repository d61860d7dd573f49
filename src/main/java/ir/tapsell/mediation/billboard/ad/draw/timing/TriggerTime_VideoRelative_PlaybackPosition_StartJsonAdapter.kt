/*
 * Converts TriggerTime.VideoRelative.PlaybackPosition.Start to and from a JSON object with one
 * optional field, delay. fromJson reads the fields and uses a bitmask to track whether delay was
 * given. When it was, the plain constructor is called; otherwise the Kotlin default-argument
 * constructor is fetched through reflection and cached. toJson always writes delay.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonReader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import app.support3.Duration

import java.lang.reflect.Constructor

class TriggerTime_VideoRelative_PlaybackPosition_StartJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TriggerTime.VideoRelative.PlaybackPosition.Start>() {
    private val options: JsonReader.Options = JsonReader.Options.of("delay")
    private val delayAdapter: JsonAdapter<Duration> =
        moshi.adapter(Duration::class.java, emptySet(), "delay")

    @Volatile
    private var constructorRef: Constructor<TriggerTime.VideoRelative.PlaybackPosition.Start>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "TriggerTime.VideoRelative.PlaybackPosition.Start" + ")"

    override fun fromJson(reader: JsonReader): TriggerTime.VideoRelative.PlaybackPosition.Start {
        reader.beginObject()
        var delay: Duration? = null
        // Bitmask of defaulted parameters, where a set bit 0 means delay still needs its default:
        // -1 has every bit set, and a present delay clears bit 0, giving -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null is rejected here, whereas a missing key falls through
                    // to the default below.
                    delay = this.delayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay",
                    "delay", reader)
                    // Marks the delay as present
                    mask0 = -2
                }
                -1 -> {
                    // Unknown keys are skipped; a repeated delay key keeps the last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return TriggerTime.VideoRelative.PlaybackPosition.Start(delay as Duration)
        }
        // The delay is missing, so the synthetic constructor fills in its default value
        val localConstructor = this.constructorRef
            ?: TriggerTime.VideoRelative.PlaybackPosition.Start::class.java
                .getDeclaredConstructor(
                    Duration::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // With mask -1, bit 0 is set, so the constructor ignores the null delay and uses the
        // default declared on Start.
        return localConstructor.newInstance(delay, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TriggerTime.VideoRelative.PlaybackPosition.Start?,
    ) {
        if (value_ == null) {
            // Null values are refused outright rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("delay")
        this.delayAdapter.toJson(writer, value_.delay)
        writer.endObject()
    }
}
