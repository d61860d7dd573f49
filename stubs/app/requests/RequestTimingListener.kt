// Stands in for an outside SDK's request-timing callback (a request's outcome with its start time),
// obfuscated in the app and not served under a name that can be had.
package app.requests

interface RequestTimingListener {
    fun onRequestFailed(i: Int, info: String, v: Long)

    fun onRequestSucceeded(i: Int, v: Long)
}
