// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this name,
// the failed-load event app/bridge3/TaggedDelegate (its ad-load callback) posts.
package com.google.android.gms.internal.ads

class Pw(val message: String?, val kind: Int)
