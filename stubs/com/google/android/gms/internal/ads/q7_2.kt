// Stands in for Google Mobile Ads SDK internals (its signal generator's web view start-up; obfuscated, not on the build),
// known here by this name: the flags app/compat/MultiTypeWrapper (its signal-generator callback) and
// ads/loader/AdLoaderHelper (its app-open loader, L7) read.
package com.google.android.gms.internal.ads

object q7_2 {
    class Flag(val value: Any)

    /** Whether the web view start-up is reported and retried. */
    @JvmField
    val j9 = Flag(true)

    /** How many times the web view start-up is retried. */
    @JvmField
    val k9 = Flag(3)

    /** Whether a loaded app-open ad takes the loader's listener (read through adsclient.AdsFlags). */
    @JvmField
    val L7 = m7_2(false)
}
