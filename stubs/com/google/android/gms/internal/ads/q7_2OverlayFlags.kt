// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build): the flag of its flags
// object q7_2 that app/bridge7/CallbackAdapter (its overlay-event role) reads.
package com.google.android.gms.internal.ads

/** Whether an overlay event's data is left unstored. */
val q7_2.bb: q7_2.Flag
    get() = BbFlag

private val BbFlag = q7_2.Flag(false)
