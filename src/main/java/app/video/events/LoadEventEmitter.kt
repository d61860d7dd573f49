package app.video.events

/**
 * Bundles the load details and the session into a LoadEventPayload and dispatches it as
 * EVENT_LOAD.
 */
class LoadEventEmitter(val dispatcher: PlayerEventDispatcher, val session: PlaybackSession) : kotlin.a_2 {

  fun emitLoad(
    duration: Long?,
    currentPosition: Long?,
    width: Int?,
    height: Int?,
    audioTracks: ArrayList<Any?>,
    textTracks: ArrayList<Any?>,
    videoTracks: ArrayList<Any?>,
    sourceUri: String?
  ) {
    // The !! on duration, position, width and height throws NullPointerException, before anything
    // is dispatched, if any of them is null.
    dispatcher.dispatchEvent(
      PlayerEvent.EVENT_LOAD, LoadEventPayload(
        duration!!, currentPosition!!, session, width!!, height!!, sourceUri, videoTracks, audioTracks, textTracks
      )
    )
  }
}
