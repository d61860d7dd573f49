package network

import ir.tapsell.mediation.billboard.EventApi
import retrofit2.HttpException

/** The billboard's event server ([api]: ad events and callback reports) and the ads' callback URLs. */
class EventNetwork internal constructor(internal val api: EventApi) {
    /** Calls [url]; an error status or a failed call is the result's exception. */
    suspend fun fetchUrl(url: String): Result<Unit> = runCatching {
        val response = api.fetchUrl(url)
        if (!response.isSuccessful) throw HttpException(response)
    }
}
