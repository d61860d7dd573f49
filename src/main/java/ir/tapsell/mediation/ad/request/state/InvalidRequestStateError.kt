package ir.tapsell.mediation.ad.request.state

import ir.tapsell.core.internal.TapsellException

/**
 * Error thrown when an operation is attempted on an ad request
 * that is not in the expected state.
 */
class InvalidRequestStateError(message: String): TapsellException(message)
