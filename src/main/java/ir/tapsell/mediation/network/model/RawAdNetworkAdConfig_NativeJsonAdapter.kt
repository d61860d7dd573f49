/*
 * Converts RawAdNetworkAdConfig.Native to and from a JSON object through Moshi, handling two
 * parameters with defaults: nativeVideoOnly and options. fromJson reads the six fields through
 * delegate adapters and clears one mask bit per defaulted field it finds. When both are present it
 * calls the constructor directly; otherwise it calls the reflective defaults constructor cached in
 * constructorRef, passing the mask so absent fields take their defaults. toJson writes all six
 * fields in a fixed order.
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
internal class RawAdNetworkAdConfig_NativeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawAdNetworkAdConfig.Native>() {
  /**
   * Each index returned by selectName follows this order and must match the branch numbers in
   * fromJson; unknown names give -1.
   */
  val options: JsonReader.Options = JsonReader.Options.of("adNetwork",
      "zoneId",
      "gapTime",
      "timeout",
      "nativeVideoOnly",
      "options")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "adNetwork")

  val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "gapTime")

  /**
   * Uses the primitive boolean type, so a JSON null is reported through unexpectedNull rather than
   * being stored.
   */
  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "nativeVideoOnly")

  /**
   * Uses AdOptions.Native, unlike the base AdOptions used by the other ad kinds.
   */
  val optionsAdapter: JsonAdapter<AdOptions.Native> = moshi.adapter(AdOptions.Native::class.java,
      emptySet(), "options")

  @Volatile
  var constructorRef: Constructor<RawAdNetworkAdConfig.Native>? = null

  /**
   * 49 is the exact output length: 21 prefix characters, the 27-character class name and ')'.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RawAdNetworkAdConfig.Native").append(')') }

  override fun fromJson(reader: JsonReader): RawAdNetworkAdConfig.Native {
    var adNetwork: String? = null
    var zoneId: String? = null
    var gapTime: Duration? = null
    var timeout: Duration? = null
    // false is only a placeholder: when the key is absent, bit 4 stays set and the constructor
    // applies its own default instead.
    var nativeVideoOnly: Boolean? = false
    var options_: AdOptions.Native? = null
    // All bits set; bit 4 (0x10) tracks nativeVideoOnly and bit 5 (0x20) tracks options, each
    // cleared once its field is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null for any field throws instead of counting as absent; a repeated name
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
          nativeVideoOnly = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("nativeVideoOnly", "nativeVideoOnly", reader)
          // nativeVideoOnly is parameter 4, so its bit is 0x10.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          options_ = optionsAdapter.fromJson(reader) ?: throw unexpectedNull("options_", "options",
              reader)
          // options is parameter 5, so its bit is 0x20; after both clears, -1 becomes 0xffffffcf.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Requires both bits cleared. For example, if only nativeVideoOnly is present, the mask is
    // 0xffffffef, this test fails, and the reflective path supplies the default for options.
    // Missing required fields throw missingProperty on either path.
    if (mask0 == 0xffffffcf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RawAdNetworkAdConfig.Native(
          adNetwork = adNetwork ?: throw missingProperty("adNetwork", "adNetwork", reader),
          zoneId = zoneId ?: throw missingProperty("zoneId", "zoneId", reader),
          gapTime = gapTime ?: throw missingProperty("gapTime", "gapTime", reader),
          timeout = timeout ?: throw missingProperty("timeout", "timeout", reader),
          nativeVideoOnly = nativeVideoOnly as Boolean,
          options = options_ as AdOptions.Native
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RawAdNetworkAdConfig.Native> = this.constructorRef ?:
          RawAdNetworkAdConfig.Native::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Duration::class.java, Duration::class.java, Boolean::class.javaPrimitiveType, AdOptions.Native::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The lookup signature lists the primitive boolean, matching the declared parameter,
          // before AdOptions.Native, the Int mask and the marker.
          this.constructorRef = it }
      // Passes the six fields, the mask and null as the marker; any field whose bit is still set
      // is replaced by its declared default, so the placeholder false and a null options_ are
      // never used.
      return localConstructor.newInstance(
          adNetwork ?: throw missingProperty("adNetwork", "adNetwork", reader),
          zoneId ?: throw missingProperty("zoneId", "zoneId", reader),
          gapTime ?: throw missingProperty("gapTime", "gapTime", reader),
          timeout ?: throw missingProperty("timeout", "timeout", reader),
          nativeVideoOnly,
          options_,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws; nullable values need the adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: RawAdNetworkAdConfig.Native?) {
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
    writer.name("nativeVideoOnly")
    booleanAdapter.toJson(writer, value.nativeVideoOnly)
    writer.name("options")
    optionsAdapter.toJson(writer, value.options)
    writer.endObject()
  }
}
