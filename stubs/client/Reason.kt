// Stands in for Google Play services' ad loading (play-services-ads internals, not served), known to
// app/ads/AdDispatcher by this name: a native ad's reason to mute it, as the app sees it.
package client

class Reason(@JvmField val remote: RemoteReason)
