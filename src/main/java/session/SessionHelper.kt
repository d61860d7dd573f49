package session

import onboard.ads
import android.content.Context
import com.google.android.gms.internal.ads.Y7_2
import onboard.OnboardAdsHolder
import placements.PlacementCache

/**
 * The billboard's ad store, shared by its full-screen adapters: the loaded placements, the app
 * context a shown ad's layout is built in, the view binder that takes the ad to show and the
 * ad-state hub that tells its controller to draw it.
 */
class SessionHelper(
    val cache: PlacementCache,
    val context: Context,
    val viewBinder: OnboardAdsHolder,
    val tracker: Y7_2,
)
