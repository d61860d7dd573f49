/*
 * Routes outgoing connections. Listed hosts go through HTTP proxies built from the registry when
 * proxying is enabled. Hosts ending in .ir, and all others, go to the fallback selector or connect
 * directly. The proxy list, gateway data and listed hosts are read from the registry once, at
 * construction. Connection failures and hosts outside both groups are reported as log events.
 * Failure counts per gateway list and the set of unlisted hosts are kept in collections that are
 * locked on each access.
 */
package ir.tapsell.mediation

import app.common.singletonList2
import app.storage.ComponentRegistry
import ir.tapsell.mediation.proxy.ProxyData
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * @suppress Internal
 */
internal class ProxyRouter(val remote: ComponentRegistry) : ProxySelector() {
    val unproxied = singletonList2(Proxy.NO_PROXY)
    /**
     * Each registry entry becomes one HTTP proxy. An empty registry list leaves this empty, and
     * select then falls back as it does for unlisted hosts.
     */
    var proxied: ArrayList<Proxy> = getProxies()
    var hosts = remote.getProxyList(
        singletonList2(ProxyData("gateway.example", 43129))
    )
    var proxyHosts = getProxiedHosts()
    val unproxiedHosts = LinkedHashSet<String>()
    val failedProxy = LinkedHashMap<List<ProxyData>, Int>()
    var fallback: ProxySelector? = null

    fun getProxiedHosts(): List<String> {
        val defaultHosts = listOf(
            "applvn.com",
            "chartboost.com",
            "applovin.com",
            "adtilt.com",
            "unityads.com",
            "unity3d.com",
            "unity3dusercontent.com",
            "wortise.com",
            "mobvista.com",
            "rayjump.com",
            "outbrainimg.com",
            "zemanta.com",
            "jampp.com",
            "innovid.com",
            "mintegral.net",
            "mintegral.com",
            "pubnative.net",
            "facebook.com",
            "vungle.com",
            "supersonicads.com",
            "ssacdn.com",
            "ironsrc.mobi",
            "ironsource.mobi",
            "code.jquery.com"
        )
        // The registry value is used whenever it is a List, and its element types are not checked
        // by this cast. Anything else, including a missing value, yields the default list.
        return remote.values.get("proxiedHosts") as? List<String> ?: defaultHosts
    }

    fun getProxies(): ArrayList<Proxy> {
        val proxyData = remote.getProxyList(
            singletonList2(ProxyData("gateway.example", 43129))
        )
        return proxyData.mapTo(ArrayList(proxyData.size)) {
            Proxy(Proxy.Type.HTTP, InetSocketAddress(it.host, it.port))
        }
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        val event = LogEvent(Log2.instance, level = LogLevel.WARN)
        event.message = "Failure in proxy connection."
        event.addTags(arrayOf(Tag("Mediator"), Tag("Proxy")))
        uri?.host?.let { event.putExtra(it, "Url") }
        event.isReported = true
        // The report carries the failure counts of the proxy lists so far.
        event.putExtra(synchronized(failedProxy) { failedProxy.toString() }, "Failures")
        event.dispatch()
        // Counted after the report is dispatched, so the Failures extra shows counts from before
        // this failure. For example, the second failure on the current list reports 1 and leaves
        // the count at 2.
        synchronized(failedProxy) { failedProxy[hosts] = (failedProxy[hosts] ?: 0) + 1 }
    }

    override fun select(uri: URI?): List<Proxy> {
        // A null uri throws instead of falling back. Matching takes exact hosts or subdomains:
        // with a.com listed, a.com and x.a.com match, while xa.com doesn't, since it lacks the
        // dot. With proxyEnabled false, listed hosts skip this branch and go through the checks
        // below.
        return if (uri == null) {
            throw IllegalArgumentException("Null value was received for uri in proxy selector")
        } else if (remote.getBoolean("proxyEnabled", false) &&
            proxyHosts.any { uri.host == it || uri.host?.endsWith(".$it") == true }
        ) {
            // With no configured proxies, the fallback's choice is used, or a direct connection
            // when no fallback is set.
            if (proxied.isEmpty()) {
                fallback?.select(uri) ?: unproxied
            } else {
            proxied

            }
        } else if (uri.host?.endsWith(".ir") == true) {
            fallback?.select(uri) ?: unproxied
        } else {
            // A host that is neither listed nor under .ir is reported and added to unproxiedHosts,
            // then connects like a .ir host. The set ignores repeats, but every call dispatches a
            // report.
            val event = LogEvent(Log2.instance, level = LogLevel.WARN)
            event.message = "Uri received but not proxied."
            event.addTags(arrayOf(Tag("Mediator"), Tag("Proxy")))
            uri.host?.let { event.putExtra(it, "Host") }
            event.isReported = true
            event.dispatch()
            uri.host?.let { synchronized(unproxiedHosts) { unproxiedHosts.add(it) } }
            fallback?.select(uri) ?: unproxied
        }
    }
}
