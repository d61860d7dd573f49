/*
 * Declares the Retrofit calls to the mediation server: fetching an app's enabled networks, posting
 * a zone waterfall request, fetching default waterfalls keyed by string, and sending report
 * batches with device-time headers. Each method returns an unexecuted Call, so the caller decides
 * whether to execute it or enqueue it.
 */
package ir.tapsell.mediation

import app.support3.Duration
import ir.tapsell.mediation.network.model.AdNetworksConfigResponse
import ir.tapsell.mediation.network.model.WaterfallRequest
import ir.tapsell.mediation.network.model.WaterfallResponse
import ir.tapsell.mediation.report.Report
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface MediationApi {
    @GET("api/v1/ad-network-app/enabled/{appId}")
    fun fetchEnabledAdNetworks(
        @Path("appId") appId: String
    ): Call<AdNetworksConfigResponse>

    @POST("api/v1/waterfall/zone/{zoneId}")
    fun postWaterfall(
        @Header("app-id") appId: String,
        @Header("request-id") requestId: String,
        @Path("zoneId") zoneId: String,
        @Body request: WaterfallRequest
    ): Call<WaterfallResponse>

    @POST("api/v1/waterfall/default/{appId}")
    fun fetchDefaultWaterfall(
        @Path("appId") appId: String,
        @Body request: WaterfallRequest
    ): Call<Map<String, WaterfallResponse?>>

    /**
     * Retrofit omits a header whose value is null, so an absent NTP time, trusted time or auto
     * flag sends no header at all.
     */
    @POST("api/v1/report/{appId}")
    fun sendReport(
        @Header("time") requestTime: Duration,
        @Header("ntp-time") ntpTime: Long?,
        @Header("google-ntp-time") trustedTime: Long?,
        @Header("timezone") timezone: String,
        @Header("auto-timezone") autoTimezone: Boolean?,
        @Header("auto-time") autoTime: Boolean?,
        @Path("appId") appId: String,
        @Body reports: List<@JvmSuppressWildcards Report>
    ): Call<ResponseBody>
}
