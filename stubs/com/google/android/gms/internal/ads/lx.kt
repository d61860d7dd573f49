// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its crypto library's AES-EAX key.
package com.google.android.gms.internal.ads

class lx(@JvmField val parameters: nx, @JvmField val keyBytes: cl_2, @JvmField val outputPrefix: JA, @JvmField val idRequirement: Int?)
