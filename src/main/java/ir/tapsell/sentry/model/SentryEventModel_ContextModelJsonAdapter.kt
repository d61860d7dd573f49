/*
 * Reads and writes the contexts object of an event as four nested parts: app, os, device and user.
 * Each part is handed to the adapter Moshi supplies for its type. Every part is optional, so a
 * missing key or a JSON null leaves it null, and an empty object {} gives a ContextModel with all
 * four parts null.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.tapsell.sentry.model.SentryEventModel.ContextModel
import ir.tapsell.sentry.model.SentryEventModel.ContextModel.AppModel
import ir.tapsell.sentry.model.SentryEventModel.ContextModel.DeviceModel
import ir.tapsell.sentry.model.SentryEventModel.ContextModel.OsModel
import ir.tapsell.sentry.model.SentryEventModel.UserModel
import java.io.IOException

internal class SentryEventModel_ContextModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContextModel>() {
  /**
   * These positions are the indices that selectName returns and that the when branches match on,
   * so the order and the branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app", "os",
      "device", "user")

  private val appAdapter: JsonAdapter<AppModel> = moshi.adapter(AppModel::class.java,
      emptySet(), "app")

  private val osAdapter: JsonAdapter<OsModel> = moshi.adapter(OsModel::class.java, emptySet(), "os")

  private val deviceAdapter: JsonAdapter<DeviceModel> = moshi.adapter(DeviceModel::class.java,
      emptySet(), "device")

  private val userAdapter: JsonAdapter<UserModel?> = moshi.adapter(UserModel::class.java, emptySet(),
      "user")

  /**
   * Keys may arrive in any order, and a repeated key keeps its last value. None of the four is
   * required, so no missingProperty check follows the loop.
   */
  override fun fromJson(reader: JsonReader): ContextModel {
    var app: AppModel? = null
    var os: OsModel? = null
    var device: DeviceModel? = null
    var user: UserModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> app = appAdapter.fromJson(reader)
        1 -> os = osAdapter.fromJson(reader)
        2 -> device = deviceAdapter.fromJson(reader)
        3 -> user = userAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContextModel(
        app = app,
        os = os,
        device = device,
        user = user
    )
  }

  /**
   * A null ContextModel is rejected with NullPointerException. Null parts are still written by
   * name, and the writer's null setting decides whether they appear in the output.
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: ContextModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    appAdapter.toJson(writer, value.app)
    writer.name("os")
    osAdapter.toJson(writer, value.os)
    writer.name("device")
    deviceAdapter.toJson(writer, value.device)
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.ContextModel)"
}
