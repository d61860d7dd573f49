// Stands in for the AdMob SDK's (play-services-ads, not served) internal request data that
// AdRequest.Builder fills: test devices, network extras and content URLs.
package ads.client

import android.os.Bundle

class AdRequestData {
    @JvmField
    val testDevices = HashSet<String>()

    @JvmField
    val networkExtras = Bundle()

    @JvmField
    var contentUrl: String? = null

    @JvmField
    val neighboringContentUrls = ArrayList<String>()
}
