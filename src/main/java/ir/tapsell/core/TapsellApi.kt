/*
 * Declares the Retrofit endpoints for posting user info, with the app id sent in the app-id
 * header, and for fetching the SDK config for an app id.
 */
package ir.tapsell.core

import ir.tapsell.core.network.model.UserIdRequest
import ir.tapsell.core.network.model.UserIdResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

const val APP_ID_HEADER_KEY = "app-id"

interface TapsellApi {
    @POST("api/v1/user/info")
    fun postUserInfo(
        @Header(APP_ID_HEADER_KEY) app_id: String,
        @Body userInfoRequest: UserIdRequest
    ): Call<UserIdResponse>


    /**
     * The leading slash resolves this path from the host root and drops any path in the base URL;
     * the JSON is read as a loose map.
     */
    @GET(value = "/api/v1/sdk-config/{appId}")
    fun fetchSdkConfig(
        @Path("appId") appId: String
    ): Call<Map<String, Any>>

}
