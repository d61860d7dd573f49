// Stands in for the legacy ad SDK's ad server, which can't be had here: a plain HTTP server on
// 127.0.0.1 that serves the ads its operator (a test or a run) puts in each zone, the SDK
// configuration, and web banners, and records the ad events, device data and crash reports sent
// to it. The SDK reaches it through ServerUrlProvider's base URL.
package legacyserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class LegacyAdServer(port: Int = 0) {
    class Request(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: String)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Every request received, in order. */
    val requests = CopyOnWriteArrayList<Request>()

    /** The creatives of each zone, as the SDK reads them (type, title, videoUrl, clickUrl, ...). */
    val zones = ConcurrentHashMap<String, MutableList<JSONObject>>()

    /** The creative of each zone that has none of its own, when set. */
    @Volatile
    var anyZone: JSONObject? = null

    /** The SDK configuration served to every app. */
    val sdkConfig = JSONObject()

    /** Events reported per suggestion id ("filled", "doing", "clicked"). */
    val events = ConcurrentHashMap<String, MutableList<String>>()

    private val suggestions = ConcurrentHashMap<String, String>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): LegacyAdServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun addAd(zoneId: String, creative: JSONObject) {
        zones.getOrPut(zoneId) { CopyOnWriteArrayList() }.add(creative)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        requests.add(Request(exchange.requestMethod, path, exchange.requestURI.query, headers, body))
        val parts = path.trim('/').split('/')
        when {
            exchange.requestMethod == "POST" && parts.size == 5 && parts[2] == "suggestions" &&
                parts[3] in setOf("DIRECT_AD", "NATIVE_BANNER") -> suggest(exchange, parts[4], JSONObject(body.ifEmpty { "{}" }))
            exchange.requestMethod == "POST" && parts.size == 5 && parts[2] == "suggestions" -> {
                if (suggestions.containsKey(parts[3])) {
                    events.getOrPut(parts[3]) { CopyOnWriteArrayList() }.add(parts[4])
                    send(exchange, 200, "")
                } else send(exchange, 404, JSONObject().put("message", "unknown suggestion").toString())
            }
            exchange.requestMethod == "GET" && path == "/api/v1/sdk-configuration" -> send(exchange, 200, sdkConfig.toString())
            exchange.requestMethod == "GET" && parts.size == 4 && parts[2] == "banner" -> {
                val creative = zones[parts[3]]?.firstOrNull()
                if (creative == null) send(exchange, 204, "", "text/html")
                else send(exchange, 200, "<html><body><a href=\"${creative.optString("clickUrl")}\">${creative.optString("title")}</a></body></html>", "text/html")
            }
            exchange.requestMethod == "POST" && (path.startsWith("/api/v1/device/") || path.endsWith("/store/")) -> send(exchange, 200, "")
            else -> send(exchange, 404, JSONObject().put("message", "not found: $path").toString())
        }
    }

    /**
     * The zone's ads in the server's order (or [anyZone]), each under a new suggestion id; a zone
     * with no ads answers with a message.
     */
    private fun suggest(exchange: HttpExchange, zoneId: String, request: JSONObject) {
        val creatives = zones[zoneId] ?: anyZone?.let { listOf(it) }
        if (creatives.isNullOrEmpty()) {
            send(exchange, 404, JSONObject().put("message", "No ad available for zone $zoneId").toString())
            return
        }
        val list = JSONArray()
        for (creative in creatives) {
            val id = UUID.randomUUID().toString()
            suggestions[id] = zoneId
            list.put(JSONObject().put("suggestionId", id).put("creative", creative))
        }
        val userId = request.optJSONObject("userExtraInfo")?.optString("userId").orEmpty()
        send(exchange, 200, JSONObject()
            .put("tapsellUserId", userId.ifEmpty { UUID.randomUUID().toString() })
            .put("serverSuggestedCacheType", "CACHED")
            .put("suggestions", list).toString())
    }

    private fun send(exchange: HttpExchange, code: Int, text: String, type: String = "application/json") {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
