package app.storage

import ir.tapsell.mediation.proxy.ProxyData

/**
 * The remote config as the components read it.
 */
interface ComponentRegistry : RemoteConfig {
    /** The stored config as it came, for values of other shapes than the getters read. */
    val values: Map<String, Any?>

    /**
     * The proxies of the mediation's ad traffic: the config's "proxies", a list of host and
     * port; [default] when it has none.
     */
    fun getProxyList(default: List<ProxyData>): List<ProxyData> =
        (values["proxies"] as? List<*>)?.mapNotNull { entry ->
            val proxy = entry as? Map<*, *> ?: return@mapNotNull null
            val host = proxy["host"] as? String ?: return@mapNotNull null
            val port = (proxy["port"] as? Number)?.toInt() ?: return@mapNotNull null
            ProxyData(host, port)
        } ?: default

    /** The form the mediation code calls: the default first, then the key. */
    fun getInt(default: Int, key: String): Int = getInt(key, default)
}
