/*
 * Exception for an unexpected webview loader state, with the location and the expected state
 * formatted into its message.
 */
package ir.tapsell.mediation.billboard.utils.webview

import ir.tapsell.core.internal.TapsellException

internal class IllegalWebviewStateException(expectedState: String, location: String?) :
    TapsellException(
        "Invalid state in webView loader on %s: %s".format(location, expectedState))
