/*
 * Writes two stereo frames through WavFileSink and reads the file back in little-endian order. It
 * checks the 44-byte PCM header field by field, then the samples that follow it.
 */
package app.audio.wav

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WavFileSinkTest {
    @Test
    fun stereoSamplesAreWrittenAsPcm16WavWithSizesSetOnClose() {
        val file = File.createTempFile("sink", ".wav")
        val sink = WavFileSink(2, 44100, file.path)
        // Each call passes a sample and its channel (0 or 1); two frames of two 16-bit samples
        // make 8 data bytes.
        sink.writeSample(1, 0); sink.writeSample(-2, 1)
        sink.writeSample(3, 0); sink.writeSample(4, 1)
        sink.flush()
        // Closing the writer returns 0 and fills in the RIFF and data sizes checked below.
        assertEquals(0, sink.writer.close())

        val b = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        // A 44-byte header plus 8 data bytes gives 52.
        assertEquals(52, b.limit())
        fun tag(at: Int) = String(b.array(), at, 4)
        // The RIFF size is the file length minus 8: 52 - 8 = 44.
        assertEquals("RIFF", tag(0)); assertEquals(44, b.getInt(4)); assertEquals("WAVE", tag(8))
        assertEquals("fmt ", tag(12)); assertEquals(16, b.getInt(16)); assertEquals(1, b.getShort(20).toInt())
        // Byte rate is 44100 samples a second × 2 channels × 2 bytes = 176400.
        assertEquals(2, b.getShort(22).toInt()); assertEquals(44100, b.getInt(24)); assertEquals(176400, b.getInt(28))
        // Block align is 2 channels × 2 bytes = 4, at 16 bits a sample.
        assertEquals(4, b.getShort(32).toInt()); assertEquals(16, b.getShort(34).toInt())
        assertEquals("data", tag(36)); assertEquals(8, b.getInt(40))
        // The samples come back in the order written, interleaved by channel.
        assertEquals(listOf(1, -2, 3, 4), (0 until 4).map { b.getShort(44 + 2 * it).toInt() })
    }
}
