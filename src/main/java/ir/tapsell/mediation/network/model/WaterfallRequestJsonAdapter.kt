/*
 * Converts WaterfallRequest to and from a JSON object with the keys connectionType, carrier,
 * privacySettings and extraParams, handing each value to an adapter taken from the Moshi instance.
 * fromJson collects the fields in any order. If privacySettings or extraParams was absent, it
 * builds the object through a constructor found by reflection that takes a bit mask of parameters
 * to default; otherwise it calls the ordinary constructor. That reflective constructor is cached
 * in constructorRef after the first lookup.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WaterfallRequestJsonAdapter(moshi: Moshi) : JsonAdapter<WaterfallRequest>() {
  /**
   * selectName returns a key's index in this list, so the order must match branches 0 to 3 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("connectionType", "carrier", "privacySettings", "extraParams")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "connectionType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "carrier")

  private val privacySettingsAdapter: JsonAdapter<PrivacySettings> = moshi.adapter(PrivacySettings::class.java, emptySet(),
      "privacySettings")

  private val nullableExtraParamsAdapter: JsonAdapter<ExtraParams?> = moshi.adapter(ExtraParams::class.java, emptySet(),
      "extraParams")

  /**
   * Set by the first fromJson call that needs the defaults constructor and reused afterwards;
   * volatile so other threads see the cached reference.
   */
  @Volatile
  private var constructorRef: Constructor<WaterfallRequest>? = null

  override fun toJson(writer: JsonWriter, value: WaterfallRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("connectionType")
    stringAdapter.toJson(writer, value.connectionType)
    writer.name("carrier")
    // A null carrier or extraParams is still handed to its nullable adapter; whether the key then
    // appears depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.carrier)
    writer.name("privacySettings")
    privacySettingsAdapter.toJson(writer, value.privacySettings)
    writer.name("extraParams")
    nullableExtraParamsAdapter.toJson(writer, value.extraParams)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): WaterfallRequest {
    var connectionType: String? = null
    var carrier: String? = null
    var privacySettings: PrivacySettings? = null
    var extraParams: ExtraParams? = null
    // All bits start set; reading privacySettings clears bit 2 and reading extraParams clears bit
    // 3, and a bit left set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> connectionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionType", "connectionType",
            reader)
        1 -> carrier = nullableStringAdapter.fromJson(reader)
        2 -> {
          privacySettings = privacySettingsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("privacySettings", "privacySettings", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          extraParams = nullableExtraParamsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with bits 2 and 3 cleared, so this branch runs only when both keys were
    // read; JSON with just connectionType and privacySettings leaves 0xfffffffb and takes the
    // reflective branch.
    return if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      WaterfallRequest(
        connectionType = connectionType ?: throw Util.missingProperty("connectionType", "connectionType", reader),
        carrier = carrier,
        privacySettings = privacySettings as PrivacySettings,
        extraParams = extraParams
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (from Kotlin)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WaterfallRequest> = this.constructorRef ?:
          WaterfallRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          PrivacySettings::class.java, ExtraParams::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter, and a missing connectionType still throws
      // before the constructor runs.
      localConstructor.newInstance(
        connectionType ?: throw Util.missingProperty("connectionType", "connectionType", reader),
        carrier,
        privacySettings,
        extraParams,
        mask0,
        null
      )
    }
  }

  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(WaterfallRequest)") }
}
