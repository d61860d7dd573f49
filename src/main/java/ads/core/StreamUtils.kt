package ads.core

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Utility helpers for stream operations.
 */
object StreamUtils {
    /**
     * Copies bytes from [input] to [output] and returns the number of bytes transferred.
     */
    fun copyStream(input: InputStream, output: OutputStream): Long {
        var byteCount = 0L
        val buffer = ByteArray(8 * 1024)
        var bytes = input.read(buffer)
        // Loop until read returns -1; a zero-length read writes nothing and continues.
        while (bytes >= 0) {
            output.write(buffer, 0, bytes)
            byteCount += bytes.toLong()
            bytes = input.read(buffer)
        }
        // The count is a Long, so totals past 2 GiB do not overflow.
        return byteCount
    }

    /**
     * Reads all bytes from [input] and returns them as a [ByteArray].
     */
    fun readBytes(input: InputStream): ByteArray {
        // available() only sizes the initial buffer, at least 8 KiB, which grows as needed.
        val output = ByteArrayOutputStream(Math.max(8 * 1024, input.available()))
        copyStream(input, output)
        return output.toByteArray()
    }
}
