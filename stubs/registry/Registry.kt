// Stands in for a messaging SDK's WebSocket JSON-RPC client (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 0) reads.
package registry

import java.util.concurrent.ConcurrentHashMap

object Registry {
    @JvmField
    val entries = ConcurrentHashMap<Any, Any>()
}
