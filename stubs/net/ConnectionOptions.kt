// Stands in for a messaging SDK's WebSocket JSON-RPC client (not on the build), known here by these names,
// which app/media2/MediaCodecHelper (kind 0) passes to its connection.
package net

class ConnectionOptions
