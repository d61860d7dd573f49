package ir.tapsell.core.internal

open class TapsellException(message: String?, cause: Throwable? = null) : Exception(message, cause)
