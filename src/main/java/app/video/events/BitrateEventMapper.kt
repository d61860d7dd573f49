package app.video.events

import com.facebook.react.bridge.WritableMap

/**
 * Fills a React Native event map with bitrate as a double, width and height only when positive,
 * and trackId only when it is non-null, then returns Unit.
 */
class BitrateEventMapper(
  val bitrate: Long,
  val trackId: String?,
  val width: Int,
  val height: Int
) : Function1<Any?, Any> {

  override fun invoke(t: Any?): Any {
    val writableMap = t as WritableMap
    writableMap.putDouble("bitrate", bitrate.toDouble())
    if (width > 0) {
      writableMap.putInt("width", width)
    }
    if (height > 0) {
      writableMap.putInt("height", height)
    }
    trackId?.let {
      writableMap.putString("trackId", it)
    }
    return Unit
  }
}
