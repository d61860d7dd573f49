package signal

/** A one-time start-up step's signal: it is marked ready once its step has run. */
class ReadySignal {
    @Volatile
    var isReady = false
        private set

    fun markReady() {
        isReady = true
    }
}
