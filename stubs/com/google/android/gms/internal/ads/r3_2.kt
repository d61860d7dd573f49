// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a listener handed a result (a: the result).
package com.google.android.gms.internal.ads

interface r3_2 {
    fun a(s: s3)
}
