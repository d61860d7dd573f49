/*
 * Unchecked exception that carries a CallbackName alongside the failure that caused it.
 */
package app.sqlite

class DatabaseCallbackException(
    val callbackName: CallbackName,
    override val cause: Throwable?
) : RuntimeException(cause)
