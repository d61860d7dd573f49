package loading

import calls.enqueueWithCallbacks
import di.NetworkCourierProvider
import ir.tapsell.mediation.billboard.ConfigFetcher
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import keys.AppKey
import repository.BillboardRepository
import work.WorkResult

/** The billboard's loader: the ads and the billboard config, from its ad server. */
class AdSource internal constructor(
    private val repository: BillboardRepository,
    private val configFetcher: ConfigFetcher,
) {
    /** Fetches and stores the billboard config: WorkResult.SUCCESS, or RETRY on a failure. */
    suspend fun loadConfig(): WorkResult = configFetcher()

    /**
     * Loads one ad of the request's zone for each of [ids] (api/v1/ad/load/single/gzip for one,
     * api/v1/ad/load/multiple for more) and answers each id through [handler]: its ad, or none
     * with the reason, "No fill" where the server has fewer ads than ids.
     */
    internal fun loadAds(request: AdRequest, ids: List<*>, handler: (id: String, ad: AdResponseModel?, message: String?) -> Unit) {
        val model = AdRequestModel(
            request,
            checkNotNull(AppKey.value) { "The billboard app key is not set" },
            NetworkCourierProvider.get().deviceInfo()
        )
        val onAds = { ads: List<AdResponseModel> ->
            ids.forEachIndexed { index, id ->
                val ad = ads.getOrNull(index)
                handler(id as String, ad, if (ad == null) "No fill" else null)
            }
        }
        val onError = { error: Throwable -> ids.forEach { handler(it as String, null, error.message ?: "Ad load failed") } }
        if (ids.size == 1) {
            repository.api.loadSingle(model).enqueueWithCallbacks({ onAds(listOfNotNull(it)) }, onError)
        } else {
            repository.api.loadMultiple(ids.size, model).enqueueWithCallbacks({ onAds(it.orEmpty()) }, onError)
        }
    }
}
