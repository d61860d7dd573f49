package app.video.events

import app.bridge.CallbackAdapter

/**
 * Maps a one-argument player callback to one dispatched event, with kind choosing both the event
 * and the payload builder. Kinds 0 and 1 wrap a float in FloatPropertyMapper. Kinds 3, 4, 5 and
 * the default wrap a boolean in BooleanPropertyMapper, and kinds 2 and 6 use CallbackAdapter.
 */
class PlayerStateForwarder(val dispatcher: PlayerEventDispatcher, val kind: Int) : Function1<Any?, Any> {

  override fun invoke(t: Any?): Any {
    when (kind) {
      0 -> {
        dispatcher.dispatchEvent(PlayerEvent.EVENT_PLAYBACK_RATE_CHANGE, FloatPropertyMapper(t as Float, 0))
        return Unit
      }
      1 -> {
        dispatcher.dispatchEvent(PlayerEvent.EVENT_VOLUME_CHANGE, FloatPropertyMapper(t as Float, 1))
        return Unit
      }
      2 -> {
        dispatcher.dispatchEvent(PlayerEvent.EVENT_TEXT_TRACK_DATA_CHANGED, CallbackAdapter(t as String, 4))
        return Unit
      }
      3 -> {
        // BooleanPropertyMapper kind 0 writes isActive, so picture-in-picture status reaches the
        // map under that key.
        dispatcher.dispatchEvent(
          PlayerEvent.EVENT_PICTURE_IN_PICTURE_STATUS_CHANGED, BooleanPropertyMapper(t as Boolean, 0)
        )
        return Unit
      }
      4 -> {
        dispatcher.dispatchEvent(PlayerEvent.EVENT_BUFFER, BooleanPropertyMapper(t as Boolean, 1))
        return Unit
      }
      5 -> {
        // BooleanPropertyMapper kind 3 writes isVisible, so controls visibility reaches the map
        // under that key.
        dispatcher.dispatchEvent(PlayerEvent.EVENT_CONTROLS_VISIBILITY_CHANGE, BooleanPropertyMapper(t as Boolean, 3))
        return Unit
      }
      6 -> {
        // An empty metadata list sends nothing, and a t that is not an ArrayList throws
        // ClassCastException.
        if ((t as ArrayList<*>).size != 0) {
          dispatcher.dispatchEvent(PlayerEvent.EVENT_TIMED_METADATA, CallbackAdapter(t as ArrayList<*>, 5))
        }
        return Unit
      }
      else -> {
        // Every kind below 0 or above 6 reaches this branch and reports audio focus as
        // hasAudioFocus.
        dispatcher.dispatchEvent(PlayerEvent.EVENT_AUDIO_FOCUS_CHANGE, BooleanPropertyMapper(t as Boolean, 2))
        return Unit
      }
    }
  }
}
