package errors

/** An IllegalStateException that carries a numeric code telling where it was raised. */
class IllegalStateFailure(message: String, cause: Throwable?, val code: Int) : IllegalStateException(message, cause)
