// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its ad error (a code and a message).
package com.google.android.gms.internal.ads

class co(@JvmField val code: Int, message: String) : Exception(message)
