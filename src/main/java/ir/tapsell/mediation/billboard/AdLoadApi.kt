/*
 * Declares the Retrofit endpoints for loading billboard ads and fetching config. loadSingle and
 * loadMultiple post the same request body, and fetchConfig is a suspending GET keyed by app id.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface AdLoadApi {

    @POST("api/v1/ad/load/single/gzip")
    fun loadSingle(@Body adRequestModel: AdRequestModel): Call<AdResponseModel>

    /**
     * The count goes in the query string, and the reply is a list of responses instead of a single
     * one.
     */
    @POST("api/v1/ad/load/multiple")
    fun loadMultiple(@Query("count") adCount: Int, @Body adRequestModel: AdRequestModel): Call<List<AdResponseModel>>

    @GET("api/v1/configs/{appId}")
    suspend fun fetchConfig(@Path("appId") appId: String): Response<Map<String, Any>>

}
