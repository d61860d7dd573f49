// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a combined future's task (a callable on an executor).
package com.google.android.gms.internal.ads

import java.util.concurrent.Executor

class iw(@JvmField val future: kw, @JvmField val task: Any?, @JvmField val executor: Executor)
