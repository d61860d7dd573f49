// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's track output.
package com.google.android.gms.internal.ads

interface i0
