package ir.tapsell.mediation.ad.request.state

import ir.tapsell.core.internal.TapsellException

/**
 * Error indicating that the application's status is inactive.
 */
object InactiveAppStatusError : TapsellException(
    "AppStatus is Inactive. Contact support to activate your app.",
)
