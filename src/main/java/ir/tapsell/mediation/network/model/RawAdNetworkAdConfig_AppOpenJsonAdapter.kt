/*
 * Converts RawAdNetworkAdConfig.AppOpen to and from a JSON object through Moshi. fromJson matches
 * names against a fixed table, reads values with delegate adapters and records in an int mask
 * whether "options" arrived. It then either calls the constructor directly or, when options is
 * absent, calls the reflective defaults constructor cached in constructorRef. toJson writes the
 * five fields in a fixed order.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonReader
import app.support3.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ir.tapsell.mediation.adnetwork.AdOptions
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantExplicitType", "LocalVariableName",
    "RedundantVisibilityModifier")
internal class RawAdNetworkAdConfig_AppOpenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawAdNetworkAdConfig.AppOpen>() {
  /**
   * selectName returns an index into this list, so the order must match the numbered branches in
   * fromJson; unlisted names give -1.
   */
  val options: JsonReader.Options = JsonReader.Options.of("adNetwork",
      "zoneId",
      "gapTime",
      "timeout",
      "options")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "adNetwork")

  val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "gapTime")

  val optionsAdapter: JsonAdapter<AdOptions> = moshi.adapter(AdOptions::class.java,
      emptySet(), "options")

  @Volatile
  var constructorRef: Constructor<RawAdNetworkAdConfig.AppOpen>? = null

  /**
   * Capacity 50 is the exact result length: 21 prefix characters, the 28-character class name and
   * ')'.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RawAdNetworkAdConfig.AppOpen").append(')') }

  override fun fromJson(reader: JsonReader): RawAdNetworkAdConfig.AppOpen {
    var adNetwork: String? = null
    var zoneId: String? = null
    var gapTime: Duration? = null
    var timeout: Duration? = null
    var options_: AdOptions? = null
    // Starts with all bits set. A set bit means that constructor parameter takes its default, and
    // only bit 4, for options, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null throws here instead of counting as absent; a repeated name
          // overwrites the earlier value.
          adNetwork = stringAdapter.fromJson(reader) ?: throw unexpectedNull("adNetwork",
              "adNetwork", reader)
        }
        1 -> {
          zoneId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("zoneId", "zoneId",
              reader)
        }
        2 -> {
          gapTime = durationAdapter.fromJson(reader) ?: throw unexpectedNull("gapTime", "gapTime",
              reader)
        }
        3 -> {
          timeout = durationAdapter.fromJson(reader) ?: throw unexpectedNull("timeout", "timeout",
              reader)
        }
        4 -> {
          options_ = optionsAdapter.fromJson(reader) ?: throw unexpectedNull("options_", "options",
              reader)
          // Clears bit 0x10, since options is parameter 4 of 0 to 4, turning -1 into 0xffffffef.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when options held a non-null value, which makes the cast below succeed; absent
    // required fields throw missingProperty in either branch.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RawAdNetworkAdConfig.AppOpen(
          adNetwork = adNetwork ?: throw missingProperty("adNetwork", "adNetwork", reader),
          zoneId = zoneId ?: throw missingProperty("zoneId", "zoneId", reader),
          gapTime = gapTime ?: throw missingProperty("gapTime", "gapTime", reader),
          timeout = timeout ?: throw missingProperty("timeout", "timeout", reader),
          options = options_ as AdOptions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RawAdNetworkAdConfig.AppOpen> = this.constructorRef ?:
          RawAdNetworkAdConfig.AppOpen::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Duration::class.java, Duration::class.java, AdOptions::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter; with bit 4 still set, the defaults
      // constructor ignores the null options_ and applies the declared default.
      return localConstructor.newInstance(
          adNetwork ?: throw missingProperty("adNetwork", "adNetwork", reader),
          zoneId ?: throw missingProperty("zoneId", "zoneId", reader),
          gapTime ?: throw missingProperty("gapTime", "gapTime", reader),
          timeout ?: throw missingProperty("timeout", "timeout", reader),
          options_,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws, so nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: RawAdNetworkAdConfig.AppOpen?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adNetwork")
    stringAdapter.toJson(writer, value.adNetwork)
    writer.name("zoneId")
    stringAdapter.toJson(writer, value.zoneId)
    writer.name("gapTime")
    durationAdapter.toJson(writer, value.gapTime)
    writer.name("timeout")
    durationAdapter.toJson(writer, value.timeout)
    writer.name("options")
    optionsAdapter.toJson(writer, value.options)
    writer.endObject()
  }
}
