// Stands in for a messaging SDK's WebSocket JSON-RPC client (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 0) hands a message's method to.
package app.media2

interface RequestHandler {
    fun onNotification()
    fun onRequest(params: Any?, reply: MessageReply)
}
