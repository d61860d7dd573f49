package ir.tapsell.mediation

import ir.tapsell.TestSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI

/** The mediation's proxy selector: listed ad-network hosts through the configured proxies, .ir hosts direct. */
class ProxyRouterTest {
    private val config =
        TestSdk.settings("proxyEnabled" to true, "proxies" to listOf(mapOf("host" to "127.0.0.1", "port" to 8888)))

    @Test
    fun listedHostsGoThroughTheProxiesAndOthersDirect() {
        val router = ProxyRouter(config)
        val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 8888))
        assertEquals(listOf(proxy), router.select(URI("https://cdn.vungle.com/ad")))
        assertEquals(listOf(Proxy.NO_PROXY), router.select(URI("https://api.example.ir/v1")))
        assertEquals(listOf(Proxy.NO_PROXY), router.select(URI("https://notvungle.com/ad")))
        assertTrue("notvungle.com" in router.unproxiedHosts)
        // A host that URI can't parse (here with an underscore) has no host name and goes direct.
        assertEquals(listOf(Proxy.NO_PROXY), router.select(URI("https://ad_cdn.example/x")))
    }
}
