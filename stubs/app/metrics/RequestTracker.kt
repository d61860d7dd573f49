// Stands in for the same outside SDK's request metrics (RequestTimingListener's owner): its recorder
// of each request's outcome and latency. Obfuscated in the app.
package app.metrics

class RequestTracker {
    class Recorder {
        fun recordFailure(code: Int, latencyMillis: Long, arg1: Any?, arg2: Any?, info: String) {}

        fun recordSuccess(code: Int, latencyMillis: Long) {}
    }

    @JvmField
    val recorder = Recorder()
}
