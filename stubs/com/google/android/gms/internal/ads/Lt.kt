// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build): an overlay event, its
// action code (a) and its data (b), which app/bridge7/CallbackAdapter (its overlay-event role) reads.
package com.google.android.gms.internal.ads

class Lt(@JvmField val a: Int, @JvmField val b: String?)
