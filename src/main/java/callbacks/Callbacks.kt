package callbacks

/** Callbacks for a send whose result and error nobody waits for. */
val IGNORE_ERROR: (Int) -> Unit = {}

val IGNORE_VALUE: () -> Unit = {}
