package app.video.events

import com.facebook.react.bridge.WritableMap

/**
 * Writes the two constructor flags into the event map as isPlaying and isSeeking.
 */
class PlaybackStateMapper(val playing: Boolean, val seeking: Boolean) : Function1<Any?, Any> {

  override fun invoke(t: Any?): Any {
    val writableMap = t as WritableMap
    writableMap.putBoolean("isPlaying", playing)
    writableMap.putBoolean("isSeeking", seeking)
    return Unit
  }
}
