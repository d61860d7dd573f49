/*
 * Maps the app section of the context to and from JSON. One String adapter is shared by name,
 * packageName and versionName, and boxed Long and Int adapters handle the numeric fields. All six
 * fields are optional, so a missing key and a JSON null both end up as null in the AppModel.
 * toJson writes the fields back in the same order as the option list.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.tapsell.sentry.model.SentryEventModel.ContextModel.AppModel
import java.io.IOException

internal class SentryEventModel_ContextModel_AppModelJsonAdapter(moshi: Moshi
) : JsonAdapter<AppModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "packageName",
      "versionName", "versionCode", "minSdk", "targetSdk")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * versionCode is read as a Long, so a value such as 3000000000, past the Int limit of
   * 2147483647, still parses. The same number under minSdk or targetSdk fails with
   * JsonDataException.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "versionCode")

  /**
   * Int::class.javaObjectType selects the boxed Integer adapter, which turns JSON null into null
   * and so matches the nullable minSdk and targetSdk.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "minSdk")

  /**
   * A repeated key overwrites the earlier value. Unknown keys are skipped, so extra fields sent in
   * the JSON do not break parsing.
   */
  override fun fromJson(reader: JsonReader): AppModel {
    var name: String? = null
    var packageName: String? = null
    var versionName: String? = null
    var versionCode: Long? = null
    var minSdk: Int? = null
    var targetSdk: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> packageName = stringAdapter.fromJson(reader)
        2 -> versionName = stringAdapter.fromJson(reader)
        3 -> versionCode = longAdapter.fromJson(reader)
        4 -> minSdk = intAdapter.fromJson(reader)
        5 -> targetSdk = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AppModel(
        name = name,
        packageName = packageName,
        versionName = versionName,
        versionCode = versionCode,
        minSdk = minSdk,
        targetSdk = targetSdk
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: AppModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("packageName")
    stringAdapter.toJson(writer, value.packageName)
    writer.name("versionName")
    stringAdapter.toJson(writer, value.versionName)
    writer.name("versionCode")
    longAdapter.toJson(writer, value.versionCode)
    writer.name("minSdk")
    intAdapter.toJson(writer, value.minSdk)
    writer.name("targetSdk")
    intAdapter.toJson(writer, value.targetSdk)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.ContextModel.AppModel)"
}
