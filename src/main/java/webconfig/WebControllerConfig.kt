package webconfig

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.Named

/**
 * What a billboard webview element hands its WebController: the container the page is shown in,
 * the page's JavaScript interface, the callbacks for a loaded page and a failed load, and the web
 * view's visibility while the page loads (a View visibility; visible unless set).
 */
class WebControllerConfig(val context: Context) {
    var jsInterface: Named? = null
    var container: FrameLayout? = null
    var onJsLoadFailure: ((Throwable) -> Any?)? = null
    var onPageLoaded: ((WebView) -> Any?)? = null
    var visibility: Int = View.VISIBLE
}
