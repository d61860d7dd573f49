// Stands in for the ad SDK's backend server (user ids and SDK config), which can't be had here:
// a plain HTTP server on 127.0.0.1 that answers from each request.
package sdkserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class SdkServer(port: Int = 0) {
    class Request(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Every request received, in order. */
    val requests = CopyOnWriteArrayList<Request>()

    /** The config served to each app, set by the operator; "apiBaseUrl" always names this server. */
    val sdkConfig = LinkedHashMap<String, Any?>()

    /** The mediation backend, which shares this server's address (the "apiBaseUrl" it serves). */
    val mediation = standin.MediationServer()

    /** The user ids given out, by the app id that asked. */
    val userIds = LinkedHashMap<String, MutableList<String>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): SdkServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        requests.add(Request(exchange.requestMethod, path, headers, body))
        when {
            exchange.requestMethod == "POST" && path == "/api/v1/user/info" -> {
                val appId = headers["app-id"]
                if (appId.isNullOrEmpty() || !JSONObject(body.ifEmpty { "{}" }).has("deviceInfo")) {
                    send(exchange, 400, JSONObject().put("error", "app-id and deviceInfo are required"))
                } else {
                    val userId = UUID.randomUUID().toString()
                    synchronized(userIds) { userIds.getOrPut(appId) { mutableListOf() }.add(userId) }
                    send(exchange, 200, JSONObject().put("userId", userId))
                }
            }
            exchange.requestMethod == "GET" && path.startsWith("/api/v1/sdk-config/") -> {
                val config = JSONObject(synchronized(sdkConfig) { LinkedHashMap(sdkConfig) })
                send(exchange, 200, config.put("apiBaseUrl", baseUrl))
            }
            else -> {
                val (code, answer) = try {
                    mediation.handle(exchange.requestMethod, path, body, headers)
                } catch (e: org.json.JSONException) {
                    400 to JSONObject().put("error", "malformed request: ${e.message}").toString()
                }
                val bytes = answer.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
            }
        }
    }

    private fun send(exchange: HttpExchange, code: Int, json: JSONObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
