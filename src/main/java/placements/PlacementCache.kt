package placements

import ir.tapsell.mediation.billboard.AdPlacement

/**
 * The billboard's loaded ads, by ad id, until each is shown: a show takes its placement out, so
 * one load backs one show.
 */
class PlacementCache {
    val placements = LinkedHashMap<String, AdPlacement>()
}
