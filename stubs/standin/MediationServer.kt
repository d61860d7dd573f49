// Stands in for the mediation backend that the SDK's MediationApi calls (enabled ad networks,
// default and zone waterfalls, reports). It serves 127.0.0.1 only; point "apiBaseUrl" at url.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID

class MediationServer {

    /** The zones each app has set up: app id to (zone id to ad type label, e.g. "REWARDED"). */
    val zones = LinkedHashMap<String, LinkedHashMap<String, String>>()

    /** The reports received, per app id, in arrival order. */
    val reports = LinkedHashMap<String, MutableList<JSONObject>>()

    /** The request headers of each report post. */
    val reportHeaders = ArrayList<Map<String, String>>()

    /** The zones whose waterfall names its own networks, in order (zone id to network names); the rest get every network of their type. */
    val zoneNetworks = LinkedHashMap<String, List<String>>()

    fun addZone(appId: String, zoneId: String, adType: String, vararg networkNames: String) {
        zones.getOrPut(appId) { LinkedHashMap() }[zoneId] = adType
        if (networkNames.isNotEmpty()) zoneNetworks[zoneId] = networkNames.toList()
    }

    private var server: HttpServer? = null

    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    fun start(): MediationServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
            it.createContext("/api/v1/") { exchange -> serve(exchange) }
            it.start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun serve(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") }
        val (status, answer) = try {
            handle(exchange.requestMethod, exchange.requestURI.path, body, headers)
        } catch (e: org.json.JSONException) {
            400 to error("Malformed request: ${e.message}")
        }
        val bytes = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    fun handle(method: String, path: String, body: String, headers: Map<String, String>): Pair<Int, String> {
        val parts = path.trim('/').split('/')
        if (parts.size < 4 || parts[0] != "api" || parts[1] != "v1") return 404 to error("No such endpoint")
        val id = parts.last()
        return when {
            method == "GET" && path.contains("/ad-network-app/enabled/") ->
                if (id in zones) 200 to JSONObject().put("adNets", JSONArray(networks.map { config(id, it) })).toString()
                else 404 to error("Unknown app")
            method == "POST" && path.contains("/waterfall/default/") -> {
                JSONObject(body).getString("connectionType")
                val appZones = zones[id] ?: return 404 to error("Unknown app")
                val all = JSONObject()
                appZones.forEach { (zone, type) -> all.put(zone, waterfall(zone, type)) }
                200 to all.toString()
            }
            method == "POST" && path.contains("/waterfall/zone/") -> {
                JSONObject(body).getString("connectionType")
                val type = zones[headers.entries.firstOrNull { it.key.equals("app-id", true) }?.value]?.get(id)
                    ?: return 404 to error("Unknown zone")
                200 to waterfall(id, type).toString()
            }
            method == "POST" && path.contains("/report/") -> {
                if (id !in zones) return 404 to error("Unknown app")
                val list = JSONArray(body)
                val stored = reports.getOrPut(id) { ArrayList() }
                for (i in 0 until list.length()) stored.add(list.getJSONObject(i))
                reportHeaders.add(headers)
                200 to ""
            }
            else -> 404 to error("No such endpoint")
        }
    }

    /** A network's settings for an app: its own key and id, derived from the app's id. */
    private fun config(appId: String, network: Network) = JSONObject()
        .put("name", network.name)
        .put("appKey", "${network.name.lowercase()}-$appId")
        .put("appId", "${network.name.lowercase()}-app-$appId")
        .put("timeout", 5000)

    /** Every network that serves the zone's ad type, in the order of [networks]. */
    private fun waterfall(zoneId: String, adType: String) = JSONObject()
        .put("adType", adType)
        .put("waterfallId", UUID.randomUUID().toString())
        .put("waterfall", JSONArray((zoneNetworks[zoneId]?.map { name -> networks.first { it.name == name } } ?: networks.filter { adType in it.types }).map {
            JSONObject()
                .put("jsonType", adType)
                .put("adNetwork", it.name)
                .put("zoneId", "${it.name.lowercase()}-$zoneId")
                .put("gapTime", 0)
                .put("timeout", 10000)
        }))

    private fun error(message: String) = JSONObject().put("message", message).toString()

    class Network(val name: String, val types: Set<String>)

    /** The networks the SDK holds adapters for, with the ad types each serves. */
    val networks = listOf(
        Network("Tapsell", setOf("REWARDED", "INTERSTITIAL", "BANNER", "NATIVE", "PRE_ROLL")),
        Network("Admob", setOf("REWARDED", "INTERSTITIAL", "APP_OPEN", "BANNER")),
        Network("Legacy", setOf("REWARDED", "INTERSTITIAL", "BANNER", "NATIVE")),
    )
}
