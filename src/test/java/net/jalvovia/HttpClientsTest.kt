/*
 * Checks that the shared HTTP client applies HttpClients.defaultHeaders to each request and
 * replaces a header the caller set. A test interceptor, added after the client's own, captures the
 * outgoing request and answers it with an empty 200, so no network connection is made.
 */
package net.jalvovia

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

class HttpClientsTest {
    @Test
    fun theClientSendsTheSharedDefaultHeaders() {
        HttpClients.defaultHeaders["x-app"] = "wellatra"
        var sent: Request? = null
        // Answers in place of the network, after the client's own interceptor has run.
        val client = HttpClients.client.newBuilder().addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("").body("".toResponseBody()).build()
        }.build()

        client.newCall(Request.Builder().url("http://127.0.0.1:9/x").header("x-app", "old").build()).execute()

        // Only the default value is left: the caller's old value is replaced, not sent alongside
        // it.
        assertEquals(listOf("wellatra"), sent!!.headers("x-app"))
    }
}
