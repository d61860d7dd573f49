package player

/**
 * Where a billboard video stands, in milliseconds: a text button of its ad counts the seconds left
 * (app/callbacks/DispatchLambda kind 15) and a progress bar shows the share played (its last kind).
 */
class PlaybackProgress(
    @JvmField val duration: Long,
    @JvmField val position: Long,
)
