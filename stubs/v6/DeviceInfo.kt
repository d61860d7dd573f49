// Stands in for a messaging SDK's WebSocket JSON-RPC client (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 0) names the device with.
package v6

object DeviceInfo {
    var id = "device"

    fun deviceId(): String = id
}
