/*
 * An exception type signalling that a required component is unavailable, with an optional message.
 */
package ir.tapsell.core.internal.init

import ir.tapsell.core.internal.TapsellException

class ComponentNotAvailableException(msg: String?) : TapsellException(msg)
