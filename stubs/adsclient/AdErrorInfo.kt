// Stands in for Google Play services' ad loading (play-services-ads internals, not served), known to
// ads/loader/AdLoaderHelper by this name: the error of a failed ad load (its code and message).
package adsclient

class AdErrorInfo(@JvmField val code: Int, @JvmField val message: String)
