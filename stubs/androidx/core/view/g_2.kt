// Stands in for androidx.core's ContentInfoCompat as the shrunk app kept it: the served class
// builds only from its own package-private Compat, so here it wraps the stand-in f_2.
package androidx.core.view

class g_2(@JvmField val compat: f_2)
