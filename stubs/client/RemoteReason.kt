// Stands in for Google Play services' ad loading (play-services-ads internals, not served), known to
// app/ads/AdDispatcher by this name: the remote interface of a mute reason.
package client

interface RemoteReason
