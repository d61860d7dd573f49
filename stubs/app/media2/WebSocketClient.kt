// Stands in for a messaging SDK's WebSocket JSON-RPC client (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 0) connects with; it opens no connection.
package app.media2

import net.ConnectionOptions

class WebSocketClient(val url: String, val listener: Any, val options: ConnectionOptions)
