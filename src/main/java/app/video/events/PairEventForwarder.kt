package app.video.events

import app.bridge.ReactCallback

/**
 * Turns a two-argument callback into one dispatched player event chosen by kind. Kind 0 sends an
 * ad event with a name and an optional string map, and kind 1 sends playback state from two
 * booleans.
 */
class PairEventForwarder(val dispatcher: PlayerEventDispatcher, val kind: Int) :
  Function2<Any?, Any?, Any?> {

  override fun invoke(t: Any?, t2: Any?): Any {
    when (kind) {
      0 -> {
        dispatcher.dispatchEvent(
          PlayerEvent.EVENT_ON_RECEIVE_AD_EVENT, ReactCallback((t as String), t2 as Map<String, String>?
          )
        )
        return Unit
      }
      1 -> {
        dispatcher.dispatchEvent(
          PlayerEvent.EVENT_PLAYBACK_STATE_CHANGED, PlaybackStateMapper(
            (t as Boolean), (t2 as Boolean)
          )
        )
        return Unit
      }
      else -> {
        // Every kind other than 0 or 1 lands here, so both arguments must be Long. SeekEventMapper
        // then divides them by 1000.
        dispatcher.dispatchEvent(
          PlayerEvent.EVENT_SEEK, SeekEventMapper(
            (t as Long), (t2 as Long)
          )
        )
        return Unit
      }
    }
  }
}
