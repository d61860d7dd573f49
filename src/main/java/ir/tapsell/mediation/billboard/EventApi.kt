/*
 * Declares the Retrofit endpoints for reporting. Event lists and callback-report lists are sent as
 * gzip-encoded POSTs, and fetchUrl performs a suspending GET to a full URL.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.core.network.NoStandardHeaders
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.ad.event.Event
import app.config.GzipEncoded
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

internal interface EventApi {
    @GzipEncoded
    @POST("api/v1/ad/events/gzip")
    fun sendEvents(@Body events: List<@JvmSuppressWildcards Event>): Call<ResponseBody>

    @GzipEncoded
    @POST("api/v1/callback/report/gzip")
    fun sendReports(@Body reports: List<UrlCallbackReport>): Call<ResponseBody>

    /**
     * The whole URL comes from the caller, standard headers are suppressed, and the body is
     * discarded as Unit.
     */
    @NoStandardHeaders
    @GET
    suspend fun fetchUrl(@Url url: String): Response<Unit>
}
