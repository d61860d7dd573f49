// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a result handed to an r3_2 listener.
package com.google.android.gms.internal.ads

open class s3
