package app.video.events

import app.playback.VideoRequest
import com.brentvatne.react.VideoManagerModule
import com.facebook.react.bridge.WritableMap

/**
 * Writes flag into a WritableMap under a key chosen by kind: 0 isActive, 1 isBuffering, 2
 * hasAudioFocus, 3 isVisible.
 */
class BooleanPropertyMapper(val flag: Boolean, val kind: Int) : Function1<Any?, Any> {

  override fun invoke(t: Any?): Any {
    when (kind) {
      0 -> {
        (t as WritableMap).putBoolean("isActive", flag)
        return Unit
      }
      1 -> {
        (t as WritableMap).putBoolean("isBuffering", flag)
        return Unit
      }
      2 -> {
        (t as WritableMap).putBoolean("hasAudioFocus", flag)
        return Unit
      }
      3 -> {
        (t as WritableMap).putBoolean("isVisible", flag)
        return Unit
      }
      else -> {
        // For any other kind, t must be a VideoRequest rather than a map, and the result of
        // VideoManagerModule.e is returned.
        return VideoManagerModule.e(flag, (t as VideoRequest))
      }
    }
  }
}
