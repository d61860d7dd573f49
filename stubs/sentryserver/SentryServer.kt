// Stands in for the crash-report (Sentry) endpoint, which can't be had here: a plain HTTP server
// on 127.0.0.1 that accepts each envelope posted to it and keeps it.
package sentryserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class SentryServer {
    /** One envelope as posted: its header, the item's header and the event, one JSON object a line. */
    class Envelope(val path: String, val body: String) {
        private val lines get() = body.lines().filter { it.isNotBlank() }
        val header get() = JSONObject(lines[0])
        val itemHeader get() = JSONObject(lines[1])
        val event get() = JSONObject(lines[2])
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val envelopes = CopyOnWriteArrayList<Envelope>()

    /** The URL to put in the remote config's "envelopeUrl". */
    val envelopeUrl: String get() = "http://127.0.0.1:${server.address.port}/api/1/envelope/"

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val envelope = Envelope(it.requestURI.path, it.requestBody.readBytes().toString(Charsets.UTF_8))
                it.sendResponseHeaders(200, 2)
                it.responseBody.write("{}".toByteArray())
                it.responseBody.flush()
                envelopes.add(envelope)
            }
        }
    }

    fun start(): SentryServer = apply { server.start() }

    fun stop() = server.stop(0)
}
