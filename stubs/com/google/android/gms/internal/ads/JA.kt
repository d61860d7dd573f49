// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its crypto library's bytes (a).
package com.google.android.gms.internal.ads

class JA(@JvmField val a: ByteArray)
