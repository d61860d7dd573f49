// Stands in for a messaging SDK's WebSocket JSON-RPC client (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 0) builds its address from.
package app.media2

class MessagingSettings(private val host: String, val appId: String) {
    fun host(): String = host
}
