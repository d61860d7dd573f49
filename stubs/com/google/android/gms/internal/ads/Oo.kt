// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: the options of one ad load (its count).
package com.google.android.gms.internal.ads

class Oo(@JvmField val a: Int)
