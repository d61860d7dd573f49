package app.core

import onboard.ads
import app.store.ShowInfoStore
import com.google.android.gms.internal.ads.Y7_2
import onboard.OnboardAdsHolder
import placements.PlacementCache

/**
 * What the billboard's native adapter shows through: the loaded placements, the view binder that
 * takes an ad into the app's view, the ad-state hub and the store of what each shown ad displays.
 */
class NativeAdShowCourier(
    val placements: PlacementCache,
    val viewBinder: OnboardAdsHolder,
    val tracker: Y7_2,
    val showInfoStore: ShowInfoStore,
)
