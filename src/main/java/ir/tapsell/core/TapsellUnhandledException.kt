/*
 * An Exception that pairs a message with an underlying cause.
 */
package ir.tapsell.core

internal class TapsellUnhandledException(message: String, throwable: Throwable) : Exception(message, throwable)
