/*
 * Converts a JSON object to a PlaybackPosition.Complete and back, mapping only delay, since
 * Complete is a PlaybackPosition and carries no id. fromJson calls the constructor directly when
 * delay was read. Otherwise it goes through the reflected defaults constructor, which gives delay
 * its zero-millisecond default, so an empty object {} yields a Complete with zero delay.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Complete
import java.lang.reflect.Constructor

public class TriggerTime_VideoRelative_PlaybackPosition_CompleteJsonAdapter : JsonAdapter<Complete> {
  /**
   * Filled on first use by the defaults path and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<Complete>? = null

  /**
   * Any other key, id included, selects -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("delay")

  private val delayAdapter: JsonAdapter<Duration>

  public constructor(moshi: Moshi) : super() {
    this.delayAdapter = moshi.adapter(Duration::class.java, emptySet(), "delay")
  }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): Complete {
    var delayAdapter: Duration? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          delayAdapter = this.delayAdapter.fromJson(reader)
          if (delayAdapter == null) {
            throw Util.unexpectedNull("delay", "delay", reader)
          }
          // Bit 0 stands for delay; clearing it turns -1 into 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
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
      return Complete(
          delay = delayAdapter as Duration,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Complete::class.java.getDeclaredConstructor(Duration::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // mask0 can only still be -1 here, so the constructor substitutes the default delay; the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          delayAdapter,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Complete?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delay")
    this.delayAdapter.toJson(writer, value_.delay)
    writer.endObject()
  }

  /**
   * Capacity 73 fits exactly: 21 characters for "GeneratedJsonAdapter(", 51 for the nested class
   * name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("TriggerTime.VideoRelative.PlaybackPosition.Complete")
      append(')') }
}
