/*
 * Builds a Retrofit API through ConfigStore on an OkHttp client that runs HeaderInterceptor and
 * then GzipInterceptor, and records what an SdkServer receives. One plain GET must carry all
 * standard headers, while a POST annotated with NoStandardHeaders and GzipEncoded keeps only the
 * header it names and is sent compressed.
 */
package ir.tapsell.core.network

import android.app.Application
import app.config.ConfigStore
import app.config.GzipEncoded
import ir.tapsell.core.CorePrefs
import ir.tapsell.core.GzipInterceptor
import ir.tapsell.core.moshi.MoshiFactory
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import sdkserver.SdkServer
import services.TapsellStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderInterceptorTest {
    interface Api {
        @GET("api/v1/sdk-config/app")
        fun standard(): Call<Map<String, Any>>

        /**
         * The annotation names the header that stays: sdk-version-name is sent, platform and
         * user-id are left out.
         */
        @NoStandardHeaders(NoStandardHeaders.Header.SdkVersion)
        @GzipEncoded
        @POST("report")
        fun onlyVersion(@Body body: Map<String, String>): Call<Map<String, Any>>
    }

    @Test
    fun standardHeadersUnlessTheMethodNamesItsOwnAndGzipWhereMarked() {
        val server = SdkServer().start()
        // The interceptor reads the id from these prefs, so "u-1" shows up as the user-id header.
        val prefs = CorePrefs(TapsellStorage(RuntimeEnvironment.getApplication())).apply { id = "u-1" }
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor(prefs)).addInterceptor(GzipInterceptor()).build()
        val api = ConfigStore(client).create(server.baseUrl, Api::class.java, MoshiFactory())

        api.standard().execute()
        api.onlyVersion(mapOf("a" to "b")).execute()
        server.stop()

        // The requests are destructured in the order they were sent.
        val (standard, onlyVersion) = server.requests
        assertEquals(listOf("1.2.0", "Android", "u-1"), listOf("sdk-version-name", "platform", "user-id").map { standard.headers[it] })
        assertEquals("1.2.0", onlyVersion.headers["sdk-version-name"])
        assertFalse(onlyVersion.headers.containsKey("user-id") || onlyVersion.headers.containsKey("platform"))
        // GzipEncoded makes GzipInterceptor compress the body and set content-encoding to gzip.
        assertEquals("gzip", onlyVersion.headers["content-encoding"])
    }
}
