package repository

import ir.tapsell.mediation.billboard.AdLoadApi
import keys.AppKey
import retrofit2.HttpException

/** The billboard's ad server, through [api] ('serveApiBaseUrl'). */
internal class BillboardRepository(val api: AdLoadApi) {
    /** The billboard config of this app's key; an error status or a failed call is the result's exception. */
    suspend fun getConfig(): Result<Map<String, Any>> = runCatching {
        val response = api.fetchConfig(checkNotNull(AppKey.value) { "The billboard app key is not set" })
        if (!response.isSuccessful) throw HttpException(response)
        response.body() ?: emptyMap()
    }
}
