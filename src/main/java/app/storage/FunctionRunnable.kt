package app.storage

import functions.Producer

/**
 * Runs [function] as a Runnable; [kind] tells which executor it was handed to (0 primary,
 * 1 secondary).
 */
class FunctionRunnable(private val kind: Int, private val function: Producer<*>) : Runnable {
    override fun run() {
        function.invoke()
    }
}
