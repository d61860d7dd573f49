/*
 * Converts MediaSize to and from a JSON object with two required keys, portrait and landscape.
 * Both values are handed to the one adapter Moshi supplies for MediaOrientationSize. fromJson
 * skips unknown keys and throws on an explicit null for either key. After endObject it throws for
 * whichever key never appeared, checking portrait first. toJson writes portrait and then
 * landscape.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaSizeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaSize>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "portrait", "landscape")

  /**
   * One adapter serves both keys because both hold the same type.
   */
  private val orientationSizeAdapter: JsonAdapter<MediaSize.MediaOrientationSize> =
      moshi.adapter(MediaSize.MediaOrientationSize::class.java, emptySet(), "portrait")

  override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(").append("MediaSize").append(')') }

  override fun fromJson(reader: JsonReader): MediaSize {
    var portrait: MediaSize.MediaOrientationSize? = null
    var landscape: MediaSize.MediaOrientationSize? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> portrait = orientationSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portrait",
            "portrait", reader)
        1 -> landscape = orientationSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("landscape",
            "landscape", reader)
      }
    }
    reader.endObject()
    // For {"landscape":{}} the error names portrait. If both keys are missing, portrait is still
    // the one reported, because the arguments are evaluated in order.
    return MediaSize(
      portrait = portrait ?: throw Util.missingProperty("portrait", "portrait", reader),
      landscape = landscape ?: throw Util.missingProperty("landscape", "landscape", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: MediaSize?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("portrait")
    orientationSizeAdapter.toJson(writer, value.portrait)
    writer.name("landscape")
    orientationSizeAdapter.toJson(writer, value.landscape)
    writer.endObject()
  }
}
