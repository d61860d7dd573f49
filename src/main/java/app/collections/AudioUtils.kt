/*
 * Converts sample and byte counts to nanoseconds and frames, and picks an encoding bitrate by
 * scaling a file's measured average bitrate by a quality level.
 */
package app.collections

import android.media.MediaExtractor
import android.media.MediaFormat
import request.Logger2
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

fun samplesToNanos(sampleRate: Int, samples: Long): Long {
  require(sampleRate > 0) { "sampleRate must be greater than 0." }
  // Multiplying before dividing keeps precision: 44100 Hz and 22050 samples give 500,000,000 ns.
  return TimeUnit.SECONDS.toNanos(1) * samples / sampleRate
}

fun bytesToFrames(frameSizeInBytes: Int, bytes: Long): Long {
  require(frameSizeInBytes > 0) { "bytesPerFrame must be greater than 0." }
  // Integer division drops any partial frame: 4-byte frames and 10 bytes give 2.
  return bytes / frameSizeInBytes
}

// get target bitrate for compressed file
fun targetBitrate(
  inputFilePath:String,
  quality:String,
): Int {
  val fileSizeInBytes = File(inputFilePath).length()

  val extractor = MediaExtractor()

  try {
    extractor.setDataSource(inputFilePath)
  } catch (e: IOException) {
    e.printStackTrace()
    extractor.release()
    throw e
  }

  // Only track 0 is read, and the extractor is released even if reading the format throws.
  val inputFormat = try { extractor.getTrackFormat(0) } finally { extractor.release() }

  // source bitrate in kbit/s, from file size and track duration
  val sourceBitrate: Int = run {
    val durationUs = inputFormat.getLong(MediaFormat.KEY_DURATION)
    // For example, 4,000,000 bytes over 100 s gives 320 kbit/s.
    val durationSeconds = durationUs / 1_000_000.0
    (fileSizeInBytes * 8 / durationSeconds).toInt() / 1000
  }

  Logger2.log("source bitrate: $sourceBitrate")

  // A source of 320 gives low 96 (floor 64), medium 160 and high 224 (cap 320); any other level
  // returns the source bitrate.
  return when (quality.lowercase()) {
    "low" -> max(64, (sourceBitrate * 0.3).toInt())
    "medium" -> (sourceBitrate * 0.5).toInt()
    "high" -> min(320, (sourceBitrate * 0.7).toInt())
    else -> {
      Logger2.log("Invalid quality level. Please enter 'low', 'medium', or 'high'.")
      sourceBitrate
    }
  }

}
