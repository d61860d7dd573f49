package app.video.events

import app.playback.VideoRequest
import com.brentvatne.react.VideoManagerModule
import com.facebook.react.bridge.WritableMap

/**
 * Writes value as a double under playbackRate for kind 0 or volume for kind 1. Kind 2 and any
 * other kind instead pass value and a VideoRequest to VideoManagerModule.c or i and return that
 * result.
 */
class FloatPropertyMapper(val value: Float, val kind: Int) : Function1<Any?, Any> {

  override fun invoke(t: Any?): Any {
    when (kind) {
      0 -> {
        (t as WritableMap).putDouble("playbackRate", value.toDouble())
        return Unit
      }
      1 -> {
        (t as WritableMap).putDouble("volume", value.toDouble())
        return Unit
      }
      2 -> {
        return VideoManagerModule.c(value, (t as VideoRequest))
      }
      else -> {
        return VideoManagerModule.i(value, (t as VideoRequest))
      }
    }
  }
}
