// Stands in for an outside library's scheduled-instance provider (not identified, not on the build), known here by these
// names, which app/compat/MultiTypeWrapper (its factory role) checks its scheduler with.
package provision

object Guards {
    fun checkNotNull(value: Any?): Any = requireNotNull(value)
}
