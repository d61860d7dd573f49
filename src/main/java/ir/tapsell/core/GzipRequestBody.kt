/*
 * Wraps another request body and streams its bytes through gzip, keeping the delegate's content
 * type and one-shot flag.
 */
package ir.tapsell.core

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipRequestBody(private val delegate: RequestBody) : RequestBody() {

    override fun contentType(): MediaType? = delegate.contentType()

    /**
     * The compressed size isn't known before writing, so -1 tells OkHttp to send the body chunked.
     */
    override fun contentLength(): Long = -1

    override fun isOneShot(): Boolean = delegate.isOneShot()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val gzipSink = GzipSink(sink).buffer()
        // Closing the gzip sink writes the gzip trailer, and use closes it even if the delegate
        // throws.
        gzipSink.use {
            delegate.writeTo(it)
        }
    }
}
