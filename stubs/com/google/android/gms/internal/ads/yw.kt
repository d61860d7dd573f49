// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's data reader.
package com.google.android.gms.internal.ads

interface yw
