// Stands in for the billboard ad server that the SDK's AdLoadApi and EventApi call (ad load, one or
// several ads, the billboard config, posted ad events and callback reports). It serves 127.0.0.1 only; point "serveApiBaseUrl" at url.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID
import java.util.zip.GZIPInputStream

class BillboardServer {

    /** The zones that have ads: zone id to the ad's landing URL. Other zones get no fill (204). */
    val zones = LinkedHashMap<String, String>()

    /** While set, the landing URL of an ad in every zone not in [zones]. */
    @Volatile var anyZone: String? = null

    /** The billboard config of each app id. */
    val configs = LinkedHashMap<String, JSONObject>()

    /** The load requests received, in arrival order. */
    val requests = ArrayList<JSONObject>()

    /** The ad events and callback reports posted, in arrival order. */
    val events = ArrayList<JSONObject>()
    val reports = ArrayList<JSONObject>()

    /** The callback URLs called (path and query), in arrival order. */
    val callbacks = ArrayList<String>()

    /** While set, posted events and callback reports are answered with an error (500). */
    @Volatile var failPosts = false

    private var server: HttpServer? = null

    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    fun start(): BillboardServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
            it.createContext("/api/v1/") { exchange -> serve(exchange) }
            it.createContext("/callback/") { exchange ->
                synchronized(callbacks) { callbacks.add(exchange.requestURI.toString()) }
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            it.createContext("/static/") { exchange ->
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, adImage.size.toLong())
                exchange.responseBody.use { out -> out.write(adImage) }
            }
            it.start()
        }
        return this
    }

    /** The ads' picture (static/ad.png): a 320×180 card, blue with a yellow band. */
    val adImage: ByteArray by lazy {
        val image = java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 320) for (y in 0 until 180) image.setRGB(x, y, if (y in 120 until 150) 0xFFC107 else 0x1E88E5)
        java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    fun stop() {
        server?.stop(0)
    }

    private fun serve(exchange: HttpExchange) {
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
        val bytes = exchange.requestBody.readBytes()
        val body = (if (gzip) GZIPInputStream(bytes.inputStream()).readBytes() else bytes).toString(Charsets.UTF_8)
        val (status, answer) = try {
            handle(exchange.requestMethod, exchange.requestURI.path, exchange.requestURI.query, body)
        } catch (e: org.json.JSONException) {
            400 to JSONObject().put("message", "Malformed request: ${e.message}").toString()
        }
        val out = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (out.isEmpty()) -1 else out.size.toLong())
        if (out.isNotEmpty()) exchange.responseBody.use { it.write(out) }
        exchange.close()
    }

    fun handle(method: String, path: String, query: String?, body: String): Pair<Int, String> {
        val parts = path.trim('/').split('/')
        return when {
            method == "POST" && path.endsWith("/ad/load/single/gzip") -> {
                val request = JSONObject(body).also { requests.add(it) }
                ad(request.getJSONObject("request"))?.let { 200 to it.toString() } ?: (204 to "")
            }
            method == "POST" && path.endsWith("/ad/load/multiple") -> {
                val request = JSONObject(body).also { requests.add(it) }
                val count = query?.split('&')?.firstOrNull { it.startsWith("count=") }?.substringAfter('=')?.toInt() ?: 1
                val ads = JSONArray()
                repeat(count) { ad(request.getJSONObject("request"))?.let { ads.put(it) } }
                if (ads.length() == 0) 204 to "" else 200 to ads.toString()
            }
            method == "POST" && failPosts && (path.endsWith("/ad/events/gzip") || path.endsWith("/callback/report/gzip")) ->
                500 to JSONObject().put("message", "Unavailable").toString()
            method == "POST" && (path.endsWith("/ad/events/gzip") || path.endsWith("/callback/report/gzip")) -> {
                val posted = JSONArray(body)
                val into = if (path.contains("/ad/events/")) events else reports
                synchronized(into) { for (i in 0 until posted.length()) into.add(posted.getJSONObject(i)) }
                200 to "{}"
            }
            method == "GET" && parts.size == 4 && parts[2] == "configs" ->
                200 to (configs[parts[3]] ?: JSONObject()).toString()
            else -> 404 to JSONObject().put("message", "No such endpoint").toString()
        }
    }

    /** One page: the ad's button to its landing URL, an image, and a close button. */
    private fun ad(request: JSONObject): JSONObject? {
        val landing = zones[request.getString("zoneId")] ?: anyZone ?: return null
        val rewarded = request.optString("type") == "REWARDED"
        fun element(type: String, tag: String, onClick: JSONObject, top: Int) = JSONObject()
            .put("type", type).put("tag", tag).put("mandatory", type != "Icon")
            .put("size", JSONObject()).put("visibility", JSONObject().put("portrait", true).put("landscape", true))
            .put("position", JSONObject().put("portrait", JSONObject().put("top",
                JSONObject().put("elementTag", "parent").put("elementSide", "TOP").put("margin", top))))
            .put("appearTime", JSONObject().put("type", "EXACT").put("delay", 0))
            .put("onClick", onClick)
        val open = JSONObject().put("type", "EXTERNAL").put("url", landing)
        val page = JSONObject().put("tag", "page-1").put("backgroundColor", "#FF000000").put("dismissTime", JSONObject.NULL)
            .put("elements", JSONArray()
            .put(element("Image", "image", open, 0).put("url", "$url" + "static/ad.png"))
            .put(element("Button", "button", open, 400).put("text", "Open"))
            .put(element("Icon", "close", JSONObject().put("type", "INTERNAL").put("action", "DISMISS"), 0)
                .put("name", "ic_dismiss").put("color", "#FFFFFFFF")))
        val suggestionId = UUID.randomUUID().toString()
        // Each callback is tied to the element whose appearance or click calls it, by the element's tag.
        fun callback(type: String, elementTag: String) = JSONObject().put("type", type).put("tag", elementTag)
            .put("url", "${url}callback/${type.lowercase()}?ad=$suggestionId").put("tryCount", 3)
            .put("successReport", true).put("failureReport", true)
        return JSONObject().put("suggestionId", suggestionId)
            .put("pages", JSONArray().put(page))
            .put("callbacks", JSONArray().put(callback("IMPRESSION", "image")).put(callback("CLICK", "button")))
            .put("rewardPages", if (rewarded) JSONArray().put("page-1") else JSONArray())
    }
}
