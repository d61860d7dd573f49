/*
 * Converts the operating system section of the context to and from JSON with four fields. name and
 * version are optional strings, rooted is an optional Boolean and versionCode is a required Int. A
 * missing versionCode is caught only after endObject, so the whole object is read before the
 * failure. Unknown keys are skipped.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import ir.tapsell.sentry.model.SentryEventModel.ContextModel.OsModel
import java.io.IOException

internal class SentryEventModel_ContextModel_OsModelJsonAdapter(moshi: Moshi
) : JsonAdapter<OsModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "version",
      "versionCode", "rooted")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Int::class.java gives the primitive int adapter, which goes with the non-null versionCode. A
   * value outside the Int range, or one with a fractional part such as 21.5, fails to parse.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "versionCode")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "rooted")

  /**
   * Keys may arrive in any order, and the last duplicate wins. Option indices 0 to 3 must line up
   * with the when branches.
   */
  override fun fromJson(reader: JsonReader): OsModel {
    var versionCode: Int? = null
    var name: String? = null
    var version: String? = null
    var rooted: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> version = stringAdapter.fromJson(reader)
        2 -> versionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionCode",
            "versionCode", reader)
        3 -> rooted = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OsModel(
        name = name,
        version = version,
        versionCode = versionCode ?: throw Util.missingProperty("versionCode", "versionCode", reader),
        rooted = rooted
    )
  }

  /**
   * A null OsModel throws NullPointerException; otherwise the four names are written in option
   * order.
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: OsModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("versionCode")
    intAdapter.toJson(writer, value.versionCode)
    writer.name("rooted")
    booleanAdapter.toJson(writer, value.rooted)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.ContextModel.OsModel)"
}
