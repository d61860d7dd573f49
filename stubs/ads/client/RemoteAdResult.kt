// Stands in for the Google Mobile Ads SDK's internal remote result of an ad load (what its remote ad
// loader hands back over its binder); no member of it is called here.
package ads.client

interface RemoteAdResult
