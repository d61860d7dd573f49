package holders

import android.webkit.WebView

/** An ad's web view once its page is loaded; BillboardTask case 1 hides it. */
class WebViewHolder {
    @JvmField
    var webView: WebView? = null
}
