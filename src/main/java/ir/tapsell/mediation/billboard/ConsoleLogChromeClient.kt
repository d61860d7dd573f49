/*
 * Forwards each WebView console message to a task on the primary executor, then returns
 * WebChromeClient's default result.
 */
package ir.tapsell.mediation.billboard

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.collections.executeOnPrimary

internal class ConsoleLogChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        executeOnPrimary(BillboardTask(consoleMessage, 0))
        return super.onConsoleMessage(consoleMessage)
    }
}
