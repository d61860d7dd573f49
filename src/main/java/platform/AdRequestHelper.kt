package platform

import com.google.android.gms.internal.ads.Y7_2

/**
 * What the billboard's banner adapter reaches the billboard through when it shows or destroys an
 * ad: the billboard's ad-state hub, which tells the ad's controller and elements.
 */
class AdRequestHelper(val stateHub: Y7_2)
