// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's unrecognized-input error.
package com.google.android.gms.internal.ads

import java.io.IOException

class C0_2(message: String, cause: Throwable?, @JvmField val flag: Boolean, @JvmField val kind: Int) : IOException(message, cause)
