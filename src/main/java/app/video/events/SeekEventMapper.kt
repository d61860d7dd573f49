package app.video.events

import com.facebook.react.bridge.WritableMap

/**
 * Writes both times into the event map divided by 1000 as doubles, so a currentTime of 1500 is
 * sent as 1.5.
 */
class SeekEventMapper(
  val currentTime: Long,
  val seekTime: Long
) : Function1<Any?, Any> {

  override fun invoke(t: Any?): Any {
    (t as WritableMap).putDouble("currentTime", (currentTime.toDouble() / 1000.0))
    t.putDouble("seekTime", (seekTime.toDouble() / 1000.0))
    return Unit
  }
}
