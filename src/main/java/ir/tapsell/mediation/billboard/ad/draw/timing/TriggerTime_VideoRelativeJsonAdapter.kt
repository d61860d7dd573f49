/*
 * Converts a JSON object to a TriggerTime.VideoRelative and back. Both videoTag and position are
 * required and have no defaults, so fromJson needs no mask or reflection. It gathers the values
 * while scanning, calls the constructor directly, then copies in the JSON id if one was read.
 * Decoding position is left to whatever adapter Moshi returns for PlaybackPosition.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition

public class TriggerTime_VideoRelativeJsonAdapter : JsonAdapter<VideoRelative> {
  /**
   * The order sets the selectName indexes below: 0 videoTag, 1 position, 2 id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("videoTag", "position", "id")

  private val stringAdapter: JsonAdapter<String>

  private val positionAdapter: JsonAdapter<PlaybackPosition>

  public constructor(moshi: Moshi) : super() {
    // The single String adapter serves both videoTag and id.
    this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "videoTag")
    this.positionAdapter = moshi.adapter(PlaybackPosition::class.java, emptySet(), "position")
  }

  @OptIn(ExperimentalStdlibApi::class)
  public override fun fromJson(reader: JsonReader): VideoRelative {
    var stringAdapter: String? = null
    var positionAdapter: PlaybackPosition? = null
    var idjr: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          stringAdapter = this.stringAdapter.fromJson(reader)
          if (stringAdapter == null) {
            throw Util.unexpectedNull("videoTag", "videoTag", reader)
          }
        }
        1 -> {
          positionAdapter = this.positionAdapter.fromJson(reader)
          if (positionAdapter == null) {
            throw Util.unexpectedNull("position", "position", reader)
          }
        }
        2 -> {
          idjr = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated in order, so an object missing both keys reports videoTag; any
    // explicit null was already rejected during the scan.
    return VideoRelative(
        videoTag = stringAdapter ?: throw Util.missingProperty("videoTag", "videoTag", reader),
        position = positionAdapter ?: throw Util.missingProperty("position", "position", reader)
        ).apply {
      // Without an id key, the random UUID set at construction stays.
      this.id = idjr ?: this.id
    }
  }

  public override fun toJson(writer: JsonWriter, value_: VideoRelative?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("videoTag")
    this.stringAdapter.toJson(writer, value_.videoTag)
    writer.name("position")
    this.positionAdapter.toJson(writer, value_.position)
    writer.name("id")
    // id is always written, so a round trip keeps the same id.
    this.stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  /**
   * Capacity 47 is the exact length: 21 characters for "GeneratedJsonAdapter(", 25 for the class
   * name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TriggerTime.VideoRelative").append(')') }
}
