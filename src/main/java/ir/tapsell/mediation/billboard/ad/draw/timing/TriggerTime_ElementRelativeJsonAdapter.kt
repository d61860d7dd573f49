/*
 * Converts a JSON object to a TriggerTime.ElementRelative and back. fromJson streams the object
 * once, matching keys against options and decoding each value with the String, ElementState or
 * Duration adapter obtained from Moshi; it rejects explicit nulls as it goes. After endObject it
 * checks the required fields, builds the object and replaces its random id with the JSON one when
 * present. toJson writes elementTag, state, delay and id in that order.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.ElementRelative
import java.lang.reflect.Constructor

public class TriggerTime_ElementRelativeJsonAdapter : JsonAdapter<ElementRelative> {
  @Volatile
  private var constructorRef: Constructor<ElementRelative>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("elementTag", "state", "delay", "id")

  private val stateAdapter: JsonAdapter<ElementRelative.ElementState>

  private val stringAdapter: JsonAdapter<String>

  private val delayAdapter: JsonAdapter<Duration>

  public constructor(moshi: Moshi) : super() {
    // The single String adapter serves both elementTag and id.
    this.stateAdapter = moshi.adapter(ElementRelative.ElementState::class.java, emptySet(),
        "state")
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "elementTag")
    this.delayAdapter = moshi.adapter(Duration::class.java, emptySet(), "delay")
  }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): ElementRelative {
    // These locals shadow the adapter fields of the same names and hold the decoded values; the
    // adapters themselves are reached through this.
    var stateAdapter: ElementRelative.ElementState? = null
    var stringAdapter: String? = null
    var delayAdapter: Duration? = null
    var idjr: String? = null
    // Each bit of mask0 stands for one constructor parameter that has a default, and a set bit
    // means use the default; starting at -1 marks every such parameter as not yet supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index in options (0 elementTag, 1 state, 2 delay, 3 id), or -1 for an
      // unknown key; a repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          stringAdapter = this.stringAdapter.fromJson(reader)
          if (stringAdapter == null) {
            throw Util.unexpectedNull("elementTag", "elementTag", reader)
          }
        }
        1 -> {
          stateAdapter = this.stateAdapter.fromJson(reader)
          if (stateAdapter == null) {
            throw Util.unexpectedNull("state", "state", reader)
          }
        }
        2 -> {
          delayAdapter = this.delayAdapter.fromJson(reader)
          if (delayAdapter == null) {
            throw Util.unexpectedNull("delay", "delay", reader)
          }
          // Clears bit 2 because delay is the third constructor parameter: -1 and 0xfffffffb gives
          // 0xfffffffb, the exact value the check after endObject looks for.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit null id fails, but an absent id is accepted and leaves the random UUID
          // from construction in place.
          idjr = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after the whole object is consumed. A missing elementTag,
    // state or delay then fails with missingProperty; an explicit null already failed with unexpectedNull.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (stringAdapter == null) throw Util.missingProperty("elementTag", "elementTag", reader)
      if (stateAdapter == null) throw Util.missingProperty("state", "state", reader)
      // This branch is reached only after the delay case ran and stored a non-null value, so the
      // cast of delayAdapter below cannot fail.
      return ElementRelative(
          elementTag = stringAdapter,
          state = stateAdapter,
          delay = delayAdapter as Duration,
      ).apply {
        // Replaces the constructor's random id only when the JSON held one.
        this.id = idjr ?: this.id
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      if (stringAdapter == null) throw Util.missingProperty("elementTag", "elementTag", reader)
      if (stateAdapter == null) throw Util.missingProperty("state", "state", reader)
      // delay has no default, so no defaults constructor exists to look up.
      if (delayAdapter == null) throw Util.missingProperty("delay", "delay", reader)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ElementRelative::class.java.getDeclaredConstructor(String::class.java,
          ElementRelative.ElementState::class.java, Duration::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          stringAdapter,
          stateAdapter,
          delayAdapter,
          mask0,
          null
      ).apply {
        this.id = idjr ?: this.id
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ElementRelative?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // id is always written, so reading this output back restores the same id instead of drawing a
    // fresh UUID.
    writer.beginObject()
    writer.name("elementTag")
    this.stringAdapter.toJson(writer, value_.elementTag)
    writer.name("state")
    this.stateAdapter.toJson(writer, value_.state)
    writer.name("delay")
    this.delayAdapter.toJson(writer, value_.delay)
    writer.name("id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  /**
   * Capacity 49 fits the result exactly: 21 characters for "GeneratedJsonAdapter(", 27 for the
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("TriggerTime.ElementRelative").append(')') }
}
