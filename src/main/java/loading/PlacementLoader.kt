package loading

import app.core.ContextHolder
import placements.PlacementCache

/**
 * What the billboard's batched ad load (app.compat.MultiTypeWrapper.loadAds, type 27) runs on: the
 * billboard [component] (its ad view factory, network courier and AdLoadApi) and the ad store
 * [placements] that keeps each loaded ad, the one the adapters' shows take it from.
 */
class PlacementLoader(val component: ContextHolder, val placements: PlacementCache)
