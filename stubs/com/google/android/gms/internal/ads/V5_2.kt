// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a load-completion callback.
package com.google.android.gms.internal.ads

class V5_2
