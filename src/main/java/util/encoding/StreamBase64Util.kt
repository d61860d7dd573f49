/*
 * Reads a whole stream in 8 KiB chunks and Base64-encodes it into memory with flag 2 (NO_WRAP), so
 * the result has no line breaks. The caller still owns the input stream and must close it.
 */
package util.encoding

import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

object StreamBase64Util {
    /** @throws IOException */
    @JvmStatic
    @Throws(IOException::class)
    fun readToBase64(inputStream: InputStream): String {
        val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()
        val base64OutputStream: Base64OutputStream = Base64OutputStream(byteArrayOutputStream, 2)
        val bytes: ByteArray = ByteArray(0x2000)
        try {
            while (true) {
                val len: Int = inputStream.read(bytes)
                // read returns -1 at the end of the stream, which ends the loop.
                if (len <= -1) break
                base64OutputStream.write(bytes, 0, len)
            }
        }
        finally {
            try {
                // Closing flushes the final partial group and its padding. It must happen before
                // toString, or the last characters would be missing. Any IOException from close is
                // ignored.
                base64OutputStream.close()
            }
            catch (e: IOException) {
            }
        }
        // The Base64 output is ASCII, so converting it with the default charset does not change
        // it.
        return byteArrayOutputStream.toString()
    }
}
