/*
 * Base SDK exception; JvmOverloads gives Java a message-only constructor too.
 */
package ir.tapsell.core.internal

open class TapsellException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)
