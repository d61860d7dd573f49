/*
 * Maps RawAdNetworkAdConfig.Interstitial to and from a JSON object through Moshi. fromJson walks
 * the object once, storing each known field and recording in mask0 whether "options" was present.
 * Afterwards it either calls the constructor directly or, when options is missing, calls the
 * defaults constructor found by reflection and kept in constructorRef. toJson writes the five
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
internal class RawAdNetworkAdConfig_InterstitialJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawAdNetworkAdConfig.Interstitial>() {
  /**
   * selectName yields positions in this list, so reordering it requires renumbering the branches
   * in fromJson; unknown names give -1.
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
  var constructorRef: Constructor<RawAdNetworkAdConfig.Interstitial>? = null

  /**
   * 55 equals the final length: 21 prefix characters, the 33-character class name and ')'.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("RawAdNetworkAdConfig.Interstitial").append(')') }

  override fun fromJson(reader: JsonReader): RawAdNetworkAdConfig.Interstitial {
    var adNetwork: String? = null
    var zoneId: String? = null
    var gapTime: Duration? = null
    var timeout: Duration? = null
    var options_: AdOptions? = null
    // Starts as -1, all bits set, each set bit asking for a parameter default; only bit 4,
    // standing for options, ever gets cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit null throws instead of being treated as absent; if a name repeats, the
          // later value wins.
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
          // Options sits at parameter index 4, so clearing 0x10 leaves 0xffffffef.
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
    // Holds only when options was read as non-null, so the cast below cannot fail; absent required
    // fields throw missingProperty on either path.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RawAdNetworkAdConfig.Interstitial(
          adNetwork = adNetwork ?: throw missingProperty("adNetwork", "adNetwork", reader),
          zoneId = zoneId ?: throw missingProperty("zoneId", "zoneId", reader),
          gapTime = gapTime ?: throw missingProperty("gapTime", "gapTime", reader),
          timeout = timeout ?: throw missingProperty("timeout", "timeout", reader),
          options = options_ as AdOptions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RawAdNetworkAdConfig.Interstitial> = this.constructorRef ?:
          RawAdNetworkAdConfig.Interstitial::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Duration::class.java, Duration::class.java, AdOptions::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Passes the five fields, the mask and null as the marker; with bit 4 still set, the
      // defaults constructor disregards the null options_ and applies the declared default.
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
   * A null value throws here; nullable values need the adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: RawAdNetworkAdConfig.Interstitial?) {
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
