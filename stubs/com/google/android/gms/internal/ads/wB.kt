// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the exception of a message that fails to parse.
package com.google.android.gms.internal.ads

class wB(message: String) : java.io.IOException(message)
