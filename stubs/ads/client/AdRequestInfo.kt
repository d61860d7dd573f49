// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: the request of one ad load.
package ads.client

class AdRequestInfo
