// Stands in for an outside library's scheduled-instance provider (not identified, not on the build), known here by these
// names, which app/compat/MultiTypeWrapper (its factory role) takes its scheduler from.
package provision

object Schedulers {
    @JvmField
    val DEFAULT: Any = Any()
}
