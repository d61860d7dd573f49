package platform

import onboard.ads
import com.google.android.gms.internal.ads.Y7_2
import onboard.OnboardAdsHolder
import placements.PlacementCache

/**
 * What the billboard's banner adapter reaches the billboard through when it shows or destroys an
 * ad: the loaded placements, the view binder that takes a shown ad into its container and the
 * billboard's ad-state hub, which tells the ad's controller and elements.
 */
class AdRequestHelper(val placements: PlacementCache, val viewBinder: OnboardAdsHolder, val stateHub: Y7_2)
