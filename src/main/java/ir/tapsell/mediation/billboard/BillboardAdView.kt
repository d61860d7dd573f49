/*
 * A billboard element that shows a web page by loading adUrl into a WebController hosted in the
 * FrameLayout that createView builds. The mode decides which handlers are wired in. Outside mode
 * 1, construction registers a mute-toggle handler for adId with a shared observer registry. appear
 * needs view to be that FrameLayout: it builds a config, stores the controller in webController
 * and then loads the URL. reset destroys and clears the controller, so in mode 0 the pause and
 * resume JavaScript calls do nothing before appear or after reset.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.internal.ads.Y7_2
import utils.DispatcherHolder as CoreHolder
import utils.AdObserverRegistryHolder as EventRegistryHolder
import app.callbacks.DispatchLambda
import app.coroutine.ErrorHandler
import ir.tapsell.core.internal.TapsellException
import logging.ResponseHandler
import app.tasks3.BackgroundTask
import webconfig.WebControllerConfig
import webview.WebController

internal class BillboardAdView(
    params: WebViewElementCommonParams,
    val adUrl: String,
    val content: String,
    val mode: Int
) : WebviewBase(params) {
    /**
     * Set by appear and cleared by reset; the null-safe calls here and in WebViewEventHandler make
     * every use a no-op while it is null.
     */
    var webController: WebController? = null

    init {
        when (mode) {
            1 -> {
            }
            else -> {
                // The registry and its dispatcher live in shared holders and are created only on
                // first use, so later views reuse the same instances.
                if (EventRegistryHolder.instance == null) {
                    if (CoreHolder.instance == null) {
                        CoreHolder.instance = Y7_2()
                    }
                    EventRegistryHolder.instance = AdObserverRegistry(CoreHolder.instance!!, 1)
                }
                // When the registry reports an event for adId, the mode 0 handler calls
                // toggleMuteState on this view's web controller.
                EventRegistryHolder.instance!!.observeAd(adId, WebViewEventHandler(this, 0))
            }
        }
    }

    override fun reset() {
        when (mode) {
            0 -> {
                // The controller is destroyed before the reference is dropped, so a later appear
                // starts from a fresh controller.
                webController?.destroy()
                webController = null
            }
            1 -> {
                webController?.destroy()
                webController = null
            }
            else -> {
                webController?.destroy()
                webController = null
            }
        }
    }

    override fun appear(context: Context, callback: () -> Unit) {
        when (mode) {
            0 -> {
                // A safe cast: if no view exists or it is not a FrameLayout, the show fails
                // through onShowFailure instead of throwing.
                val layout = view as? FrameLayout
                if (layout != null) {
                    val config = WebControllerConfig(context)
                    val errorHandler = ErrorHandler(this, 5, context)
                    val failureHandler = WebViewEventHandler(this, 1)
                    // The failure handler in mode 1 turns a String message sent from the page into
                    // a show failure.
                    config.jsInterface = BillboardJsInterface(errorHandler, failureHandler)
                    config.container = layout
                    config.onJsLoadFailure = WebViewEventHandler(this, 2)
                    // The appear callback goes to the page-loaded handler and is not invoked
                    // directly here.
                    config.onPageLoaded = ResponseHandler(this, 2, callback, layout)
                    val controller = WebController(config)
                    // The controller is stored before load, so reset, onPause and onResume can
                    // reach it while the page is still loading.
                    webController = controller
                    controller.load(adUrl)
                } else {
                    this.onShowFailure(TapsellException("View not created on `Appear` call."))
                }
            }
            else -> {
                // Every mode other than 0 follows the same steps but with a different JavaScript
                // bridge and different failure and load handlers.
                val layout = view as? FrameLayout
                if (layout != null) {
                    val config = WebControllerConfig(context)
                    val errorHandler = ErrorHandler(this, 12, context)
                    val task = BackgroundTask(this, 28)
                    config.jsInterface = JsBridge(task, errorHandler)
                    config.container = layout
                    config.onJsLoadFailure = DispatchLambda(this, 26)
                    config.onPageLoaded = ResponseHandler(this, 5, callback, layout)
                    val controller = WebController(config)
                    webController = controller
                    controller.load(adUrl)
                } else {
                    this.onShowFailure(TapsellException("View not created on `Appear` call."))
                }
            }
        }
    }

    override fun updateLayout(
        context: Context,
        constraints: ConstraintSet
    ) {
        when (mode) {
            0 -> {
            }
            1 -> {}
            else -> {}
        }
    }

    private fun layoutOverlay(context: Context, constraints: ConstraintSet) {}

    private fun startTimers() {}

    private fun stopTimers() {}

    /**
     * appear later looks for this FrameLayout through view.
     */
    override fun createView(context: Context): View = FrameLayout(context)
    override fun hide() {
        when (mode) {
            0 -> {}
            1 -> {
            }
            else -> {}
        }
    }

    private fun releaseResources() {}

    private fun layoutContent(context: Context, constraints: ConstraintSet) {}

    private fun clearListeners() {}

    override fun onPause() {
        when (mode) {
            0 -> {
                // Only mode 0 forwards host lifecycle events to the page's JavaScript.
                webController?.callJsFunction("pause")
            }
            else -> {}
        }
    }

    override fun onResume() {
        when (mode) {
            0 -> {
                webController?.callJsFunction("resume")
            }
            else -> {}
        }
    }

}
