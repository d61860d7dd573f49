package ads.core

import java.io.Reader
import java.io.StringWriter

/**
 * Utility helpers for reading streams of characters.
 */
object ReaderUtils {
    /**
     * Reads the full contents from [input] into a [String].
     */
    fun readText(input: Reader): String {
        val output = StringWriter()
        val buffer = CharArray(8 * 1024)
        var bytes = input.read(buffer)
        // Reads 8K chars at a time until -1; the reader is left open for the caller.
        while (bytes >= 0) {
            output.write(buffer, 0, bytes)
            bytes = input.read(buffer)
        }
        return output.toString()
    }
}
