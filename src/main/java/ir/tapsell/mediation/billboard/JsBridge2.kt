package ir.tapsell.mediation.billboard

import android.webkit.JavascriptInterface
import app.bridge4.TaskInvoker
import app.collections.executeOnPrimary
import app.collections.executeOnSecondary
import app.coroutine.ErrorHandler
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerViewCreator

class JsBridge2(
    val host: ErrorHandler,
    val onClose: ControllerAction,
    val onReady: TaskInvoker
) : Named {

    @JavascriptInterface
    fun startIntent(
        actionType: String,
        uri: String,
        isService: String,
        requestCode: String,
        mimeType: String?
    ) {
        executeOnSecondary(
            BannerViewCreator(
                actionType,
                uri,
                this,
                isService,
                requestCode,
                mimeType,
                2
            )
        )
    }

    @JavascriptInterface
    fun isReady() {
        executeOnPrimary(
            JsCallbackAction(
                this,
                1
            )
        )
    }

    @JavascriptInterface
    fun close() {
        executeOnSecondary(
            JsCallbackAction(
                this,
                0
            )
        )
    }

    override fun getName(): String = "JSInterface"
}
