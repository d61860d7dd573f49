/*
 * Holds output width, height, bitrate and frame rate for encoding.
 */
package app.background

data class VideoCompressionProfile(val width: Int, val height: Int, val bitrate: Int, val frameRate: Int)
