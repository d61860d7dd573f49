/*
 * Reads and writes RawAdNetworkAdConfig.Banner as a JSON object through Moshi. fromJson collects
 * five fields with delegate adapters, marking in mask0 whether "options" was seen. It then builds
 * the object with the plain constructor when options is present, or otherwise through the
 * reflective defaults constructor, whose lookup is cached in constructorRef. toJson emits every
 * field in declaration order.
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
internal class RawAdNetworkAdConfig_BannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawAdNetworkAdConfig.Banner>() {
  /**
   * Indices returned by selectName follow this order and must match the branch numbers in
   * fromJson; names not listed yield -1.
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
  var constructorRef: Constructor<RawAdNetworkAdConfig.Banner>? = null

  /**
   * 49 is the exact output length: 21 prefix characters, the 27-character class name and ')'.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RawAdNetworkAdConfig.Banner").append(')') }

  override fun fromJson(reader: JsonReader): RawAdNetworkAdConfig.Banner {
    var adNetwork: String? = null
    var zoneId: String? = null
    var gapTime: Duration? = null
    var timeout: Duration? = null
    var options_: AdOptions? = null
    // Every bit starts set, meaning "use the default"; only bit 4, the options parameter, is
    // cleared by this parser.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null for any field throws rather than being treated as missing; a duplicate
          // name replaces the earlier value.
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
          // Options is parameter 4, so clearing 0x10 moves the mask from -1 to 0xffffffef.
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
    // Matches only if options was read as non-null, which guarantees the cast below; missing
    // required fields throw missingProperty on both paths.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RawAdNetworkAdConfig.Banner(
          adNetwork = adNetwork ?: throw missingProperty("adNetwork", "adNetwork", reader),
          zoneId = zoneId ?: throw missingProperty("zoneId", "zoneId", reader),
          gapTime = gapTime ?: throw missingProperty("gapTime", "gapTime", reader),
          timeout = timeout ?: throw missingProperty("timeout", "timeout", reader),
          options = options_ as AdOptions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RawAdNetworkAdConfig.Banner> = this.constructorRef ?:
          RawAdNetworkAdConfig.Banner::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Duration::class.java, Duration::class.java, AdOptions::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments are the five fields, the mask and null for the marker; because bit 4 is still
      // set, the null options_ is replaced by the declared default.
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
   * Throws on a null value, so callers with nullable values must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: RawAdNetworkAdConfig.Banner?) {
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
