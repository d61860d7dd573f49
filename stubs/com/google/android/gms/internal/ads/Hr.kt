// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: an executor holder (a).
package com.google.android.gms.internal.ads

import java.util.concurrent.Executor

class Hr(@JvmField val a: Executor)
