// Stands in for an outside SDK's class known only by its shrunk name (its callers find it in this
// package): it holds a lazily made bitmap in b, which a caller draws on through a Canvas (c), and
// the Paint a masking caller draws with (d).
package com.google.android.gms.internal.ads

class wt(@JvmField val b: Lazy<*>, @JvmField val c: Lazy<*>? = null, @JvmField val d: Lazy<*>? = null)
