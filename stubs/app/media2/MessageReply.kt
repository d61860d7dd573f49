// Stands in for a messaging SDK's WebSocket JSON-RPC client (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 0) answers a message through.
package app.media2

class MessageReply(val client: Any, val id: Any) {
    var error: String? = null

    fun sendError(reason: String?) {
        error = reason
    }
}
