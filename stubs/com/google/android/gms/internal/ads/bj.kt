// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this name,
// the target app/bridge3/TaggedDelegate (its ad-load callback) holds.
package com.google.android.gms.internal.ads

class bj : bC()
