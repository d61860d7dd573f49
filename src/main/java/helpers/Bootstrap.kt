package helpers

/** Run-once set-up that io.sentry.internal.debugmeta.c_2 (kind 3) makes sure of before use. */
object Bootstrap {
    @Volatile
    var initialized = false
        private set

    /** Marks the set-up done; later calls change nothing. */
    @JvmStatic
    fun ensureInitialized() {
        if (!initialized) {
            synchronized(this) { initialized = true }
        }
    }
}
