// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's subtitle parser factory.
package com.google.android.gms.internal.ads

interface S1_2
