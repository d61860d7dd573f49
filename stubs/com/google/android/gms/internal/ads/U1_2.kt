// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's subtitle-transcoding track output.
package com.google.android.gms.internal.ads

class U1_2(@JvmField val output: i0, @JvmField val parserFactory: S1_2) : i0
