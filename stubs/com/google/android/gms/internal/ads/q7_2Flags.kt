// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build): the flag of its flags
// object q7_2 that app/core/TaggedHolder (its native video web view client) reads.
package com.google.android.gms.internal.ads

/** Whether a failed native video web view load is reported as an error. */
val q7_2.R3: q7_2.Flag
    get() = R3Flag

private val R3Flag = q7_2.Flag(true)
