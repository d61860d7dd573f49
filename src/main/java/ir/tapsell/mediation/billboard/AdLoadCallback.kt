/*
 * Settles a pending load on its LoadHolder: case 0 takes a Throwable and marks it FAILED, and
 * other cases take a BillboardWebView and mark it LOADED. Either way the holder changes only while
 * it is IDLE, so the first result wins and later ones are dropped. The new state is set before any
 * callback runs, so callbacks already see it.
 */
package ir.tapsell.mediation.billboard

import app.callback.CallbackDispatcher
import app.collections.executeOnSecondary
import app.loading.LoadHolder

/** Moves an idle [adState] to FAILED (case 0) or LOADED (other cases) and notifies its callbacks. */
internal class AdLoadCallback(
    private val adState: LoadHolder,
    private val caseIndex: Int,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> {
                val err = arg as Throwable
                // A result that arrives after the holder has left IDLE is ignored, and no callback
                // runs for it.
                if (adState.state == LoadState.IDLE) {
                    adState.state = LoadState.FAILED
                    executeOnSecondary(AdAlreadyShowingError(adState, 1))
                    adState.failureCallback?.invoke(err)
                }
            }

            else -> {
                val webView = arg as BillboardWebView
                if (adState.state == LoadState.IDLE) {
                    adState.state = LoadState.LOADED
                    // The view is stored before the loaded callback runs, so the callback and
                    // later readers of the holder see the same view.
                    adState.webView = webView
                    adState.container?.let { c ->
                        executeOnSecondary(CallbackDispatcher(adState, 27, c))
                    }
                    adState.loadedCallback?.invoke(webView)
                }
            }
        }
    }
}
