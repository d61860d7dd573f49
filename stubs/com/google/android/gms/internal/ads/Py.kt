// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its crypto library's AES-CMAC key.
package com.google.android.gms.internal.ads

class Py(@JvmField val parameters: Ry, @JvmField val keyBytes: cl_2, @JvmField val outputPrefix: JA, @JvmField val idRequirement: Int?)
