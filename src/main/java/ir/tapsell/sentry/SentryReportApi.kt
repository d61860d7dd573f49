/*
 * Retrofit interface that POSTs a raw request body to a full URL supplied per call, with the
 * NoStandardHeaders marker.
 */
package ir.tapsell.sentry

import ir.tapsell.core.network.NoStandardHeaders

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface SentryReportApi {
    @NoStandardHeaders
    @POST
    fun postReport(
        @Url url: String,
        @Body requestBody: RequestBody,
    ): Call<Any?>
}
