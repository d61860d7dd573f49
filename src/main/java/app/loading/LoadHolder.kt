package app.loading

import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.BillboardWebView
import ir.tapsell.mediation.billboard.LoadState

/**
 * One load of a billboard web ad: where it stands, the web view once loaded, the container it is
 * shown in, and who hears of the load's failure or success.
 */
class LoadHolder {
    var state: LoadState = LoadState.IDLE
    var webView: BillboardWebView? = null
    var container: FrameLayout? = null
    var failureCallback: ((Throwable) -> Unit)? = null
    var loadedCallback: ((BillboardWebView) -> Unit)? = null
}
