/*
 * Converts a JSON object to a TriggerTime.Exact and back. fromJson reads delay and id and skips
 * unknown keys, then chooses a construction path by mask0. When delay was present it calls the
 * constructor directly; otherwise it calls the defaults constructor through reflection, so delay
 * takes its zero-millisecond default. Either way, a JSON id then replaces the random one.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration
import java.lang.reflect.Constructor

public class TriggerTime_ExactJsonAdapter : JsonAdapter<TriggerTime.Exact> {
  @Volatile
  private var constructorRef: Constructor<TriggerTime.Exact>? = null

  /**
   * The order sets the selectName indexes below: 0 is delay and 1 is id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("delay", "id")

  private val delayAdapter: JsonAdapter<Duration>

  private val stringAdapter: JsonAdapter<String>

  public constructor(moshi: Moshi) : super() {
    this.delayAdapter = moshi.adapter(Duration::class.java, emptySet(), "delay")
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
  }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): TriggerTime.Exact {
    var delayAdapter: Duration? = null
    var idjr: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          delayAdapter = this.delayAdapter.fromJson(reader)
          if (delayAdapter == null) {
            throw Util.unexpectedNull("delay", "delay", reader)
          }
          // Clears bit 0, the bit for the only parameter, so -1 becomes 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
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
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TriggerTime.Exact(
          delay = delayAdapter as Duration,
      ).apply {
        this.id = idjr ?: this.id
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TriggerTime.Exact::class.java.getDeclaredConstructor(Duration::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Example: {"id":"a"} leaves mask0 at -1, so the mask passed here keeps bit 0 set. The
      // constructor then gives delay its zero default, and apply sets id to "a".
      return localConstructor.newInstance(
          delayAdapter,
          mask0,
          null
      ).apply {
        this.id = idjr ?: this.id
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TriggerTime.Exact?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delay")
    this.delayAdapter.toJson(writer, value_.delay)
    writer.name("id")
    // id is always written, so a round trip keeps the same id.
    this.stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TriggerTime.Exact").append(')') }
}
