package player

/**
 * How far a billboard video has played, in percent (0 to 100): the progress elements of its ad
 * show it (ProgressElement divides it by 100).
 */
typealias PlaybackPosition = Float
