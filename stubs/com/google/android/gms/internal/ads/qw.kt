// Stands in for Google Mobile Ads SDK internals (its signal generator's web view start-up; obfuscated, not on the build),
// known here by this name, the web view start-up callback app/compat/MultiTypeWrapper implements.
package com.google.android.gms.internal.ads

interface qw {
    fun e(o: Any?)
    fun J(t: Throwable)
}
