package ir.tapsell.session

import ir.tapsell.core.internal.TapsellException

/**
 * A subclass of [TapsellException] for handling exceptions specific to the Session component.
 *
 * @param message A [String] describing the exception.
 * @param args Any additional arguments to include with the exception.
 */
class SessionException(message: String, vararg val args: Pair<String, Any>): TapsellException(message)
