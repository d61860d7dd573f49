/*
 * Converts a SentryEventModel to and from a JSON object through Moshi, passing each property to a
 * child adapter that is fetched from the Moshi instance when the adapter is built. fromJson stores
 * keys in local variables as they arrive, in any order. After the closing brace it requires
 * platform, level, release, tags, modules, contexts and extra, while message and exception may be
 * missing or null. toJson writes the nine names in a fixed order and hands nested objects such as
 * contexts and exception to their own adapters.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import ir.tapsell.sentry.model.SentryEventModel.ContextModel
import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel
import ir.tapsell.sentry.model.SentryEventModel.ModulesModel
import ir.tapsell.sentry.model.SentryEventModel.TagsModel
import java.io.IOException

internal class SentryEventModelJsonAdapter(moshi: Moshi) : JsonAdapter<SentryEventModel>() {
  /**
   * The index of each name here is the number selectName returns, and the when branches below
   * depend on this order. A new property must be appended here and given a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "level", "release", "tags",
      "message", "modules", "contexts", "extra", "exception")

  /**
   * This one String adapter is used for platform, level and release alike.
   */
  private val platformAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platform")

  private val tagsAdapter: JsonAdapter<TagsModel> = moshi.adapter(TagsModel::class.java, emptySet(),
      "tags")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val modulesAdapter: JsonAdapter<ModulesModel> = moshi.adapter(ModulesModel::class.java,
      emptySet(), "modules")

  private val contextsAdapter: JsonAdapter<ContextModel> = moshi.adapter(ContextModel::class.java,
      emptySet(), "contexts")

  /**
   * extra is decoded as a general map, so its values come back as Moshi's plain types. For
   * example, a JSON number such as 3 reads back as the Double 3.0.
   */
  private val extraAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), emptySet(), "extra")

  private val exceptionAdapter: JsonAdapter<ExceptionModel?> = moshi.adapter(ExceptionModel::class.java,
      emptySet(), "exception")

  /**
   * A repeated key overwrites the earlier value, so the last occurrence wins. A required key given
   * as JSON null fails at once through unexpectedNull. A required key that never appears fails
   * only after the whole object has been read, through missingProperty. Both raise a
   * JsonDataException that carries the reader's path.
   */
  override fun fromJson(reader: JsonReader): SentryEventModel {
    var platform: String? = null
    var level: String? = null
    var release: String? = null
    var tags: TagsModel? = null
    var message: String? = null
    var modules: ModulesModel? = null
    var contexts: ContextModel? = null
    var extra: Map<String, Any>? = null
    var exception: ExceptionModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          platform = platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform",
              reader)
        }
        1 -> level = platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
        2 -> release = platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("release", "release",
            reader)
        3 -> {
          tags = tagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
        }
        // message and exception are nullable, so a JSON null or a missing key leaves them null.
        4 -> message = messageAdapter.fromJson(reader)
        5 -> {
          modules = modulesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modules", "modules", reader)
        }
        6 -> {
          contexts = contextsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contexts", "contexts",
              reader)
        }
        7 -> {
          extra = extraAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extra", "extra", reader)
        }
        8 -> exception = exceptionAdapter.fromJson(reader)
        -1 -> {
          // For an unknown name, skipName drops the key that selectName did not match and
          // skipValue discards its value, nested objects included. Extra keys therefore never fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SentryEventModel(
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        level = level ?: throw Util.missingProperty("level", "level", reader),
        release = release ?: throw Util.missingProperty("release", "release", reader),
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
        message = message,
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader),
        contexts = contexts ?: throw Util.missingProperty("contexts", "contexts", reader),
        extra = extra ?: throw Util.missingProperty("extra", "extra", reader),
        exception = exception
    )
  }

  /**
   * A null event is rejected with NullPointerException rather than written as null; callers who
   * need null output wrap the adapter with nullSafe. Null nested values such as message are still
   * passed to their adapters, and Moshi's writer leaves those names out unless serializeNulls is
   * enabled.
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: SentryEventModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("platform")
    platformAdapter.toJson(writer, value.platform)
    writer.name("level")
    platformAdapter.toJson(writer, value.level)
    writer.name("release")
    platformAdapter.toJson(writer, value.release)
    writer.name("tags")
    tagsAdapter.toJson(writer, value.tags)
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.name("modules")
    modulesAdapter.toJson(writer, value.modules)
    writer.name("contexts")
    contextsAdapter.toJson(writer, value.contexts)
    writer.name("extra")
    extraAdapter.toJson(writer, value.extra)
    writer.name("exception")
    exceptionAdapter.toJson(writer, value.exception)
    writer.endObject()
  }

  /**
   * This is only the label shown when the adapter is printed; it has no effect on reading or
   * writing.
   */
  override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel)"
}
