package loading

import ir.tapsell.mediation.billboard.ConfigFetcher
import work.WorkResult

/** The billboard's loader: the ads and the billboard config, from its ad server. */
class AdSource internal constructor(private val configFetcher: ConfigFetcher) {
    /** Fetches and stores the billboard config: WorkResult.SUCCESS, or RETRY on a failure. */
    suspend fun loadConfig(): WorkResult = configFetcher()
}
