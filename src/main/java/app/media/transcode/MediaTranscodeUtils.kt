/*
 * Holds helpers for a media transcoding pipeline: tearing down codecs, EGL handles and
 * sample-writer resources, deriving an output file name, and copying an extractor's audio track
 * into a sample writer without re-encoding. releaseResources nulls the shared EglHandles and
 * SampleResources fields, so other holders of those objects see them as released. copyTrackSamples
 * selects, seeks, reads and then unselects a track on the caller's extractor, so no other code
 * should read from that extractor while it runs.
 */
package app.media.transcode

import app.collections.AudioTrackLocator
import app.core.EglHandles
import files.FileNames
import media.sample.SampleResources
import media.sample.SampleWriter
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Build
import android.view.Surface
import java.io.File
import java.nio.ByteBuffer

object MediaTranscodeUtils {
    /**
     * Audio rates accepted for copying; copyTrackSamples skips a track whose rate is not in this
     * set.
     */
    val supportedSampleRates: Set<Int> = setOf(
        8_000,
        11_025,
        12_000,
        16_000,
        22_050,
        24_000,
        32_000,
        44_100,
        48_000,
        64_000
    )

    var enabled: Boolean = true

    fun releaseResources(
        videoTrackIndex: Int,
        decoder: MediaCodec,
        encoder: MediaCodec,
        eglState: EglHandles,
        samples: SampleResources,
        extractor: MediaExtractor
    ) {
        extractor.unselectTrack(videoTrackIndex)
        decoder.stop()
        decoder.release()
        encoder.stop()
        encoder.release()
        // A context that is still current is only marked for deletion by EGL, so it is unbound
        // first to let eglDestroyContext free it right away.
        if (EGL14.eglGetCurrentContext() == eglState.context) {
            EGL14.eglMakeCurrent(
                eglState.display,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
        }
        EGL14.eglDestroySurface(eglState.display, eglState.surface)
        EGL14.eglDestroyContext(eglState.display, eglState.context)
        eglState.window?.release()
        // Clearing the fields after destruction marks this EGL state as released for anyone
        // sharing the object.
        eglState.display = null
        eglState.context = null
        eglState.surface = null
        eglState.window = null
        samples.surface?.release()
        samples.writer = null
        samples.surface = null
        samples.writerTrack = null
    }

    fun buildStreamableFile(source: File): File {
        val parent = source.parentFile ?: File(".")
        val base = FileNames.nameWithoutExtension(source)
        // For example, /a/clip.mov becomes /a/clip-streamable.mov, and when the extension comes
        // back empty the result ends in .mp4.
        val ext = FileNames.extension(source).ifEmpty { "mp4" }
        return File(parent, "$base-streamable.$ext")
    }

    fun copyTrackSamples(
        sampleWriter: SampleWriter,
        bufferInfo: MediaCodec.BufferInfo,
        muxerStarted: Boolean,
        extractor: MediaExtractor
    ) {
        val audioTrackIndex = AudioTrackLocator.findTrack(extractor, video = false)
        // Returns before selecting anything when there is no audio track or the muxer has already
        // started.
        if (audioTrackIndex < 0 || muxerStarted) {
            return
        }
        extractor.selectTrack(audioTrackIndex)
        val format = extractor.getTrackFormat(audioTrackIndex)
        val sampleRate = if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        } else {
            0
        }
        val channelCount = if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        } else {
            0
        }
        // A missing rate or channel key reads as 0 and fails here; a present but unlisted rate
        // such as 96000 is also rejected, and the track is unselected again.
        if (sampleRate <= 0 || channelCount <= 0 || sampleRate !in supportedSampleRates) {
            extractor.unselectTrack(audioTrackIndex)
            return
        }
        val targetTrack = sampleWriter.addTrack(format, allowMuxerFallback = true)
        val maxInputSize = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
        } else {
            65_536
        }
        // A declared maximum of zero or less falls back to the same 64 KiB default used when the
        // key is absent.
        val bufferSize = if (maxInputSize > 0) maxInputSize else 65_536
        var buffer: ByteBuffer = ByteBuffer.allocateDirect(bufferSize)
        // On API 28 and above the current sample size can be read, so the buffer grows to that
        // size plus 1024 bytes when needed.
        if (Build.VERSION.SDK_INT >= 28) {
            val sampleSize = extractor.sampleSize
            if (sampleSize > buffer.capacity().toLong()) {
                buffer = ByteBuffer.allocateDirect((sampleSize + 1024L).toInt())
            }
        }
        // Rewinds to the sync sample at or before time 0 so that copying starts from the beginning
        // of the track.
        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        var eos = false
        // The loop ends when readSampleData returns a negative size or sampleTrackIndex reports
        // -1, meaning no samples remain.
        while (!eos) {
            val trackIndex = extractor.sampleTrackIndex
            if (trackIndex == audioTrackIndex) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) {
                    bufferInfo.size = 0
                    eos = true
                } else {
                    bufferInfo.size = size
                    bufferInfo.presentationTimeUs = extractor.sampleTime
                    bufferInfo.offset = 0
                    bufferInfo.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME
                    sampleWriter.writeSampleData(targetTrack, buffer, bufferInfo, skipIfNotStarted = true)
                    extractor.advance()
                }
            } else if (trackIndex == -1) {
                eos = true
            }
        }
        // Unselecting restores the extractor's earlier track selection for the caller.
        extractor.unselectTrack(audioTrackIndex)
    }
}
