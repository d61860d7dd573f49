package app.core

import ir.tapsell.mediation.billboard.AdObserverRegistry
import ir.tapsell.mediation.billboard.AdPlacement

/**
 * The billboard loader's store (app/file/util/FileHelper builds it on the process-wide banner size
 * registry): [primary] keeps the loaded placements by ad id, [secondary] each banner ad's size,
 * which BannerAdView reads.
 */
class Adapter(val secondary: AdObserverRegistry) {
    val primary = LinkedHashMap<String, AdPlacement>()
}
