// Stands in for Google Play services' ad loading (play-services-ads internals, not served), known to
// ads/loader/AdLoaderHelper by this name: the SDK's version parcel; jsVersion is its AFMA version string.
package adsutil

class SdkVersionInfo(@JvmField val jsVersion: String)
