// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a merged callable class (kind 7).
package com.google.android.gms.internal.ads

class l7_2(@JvmField val kind: Int)
