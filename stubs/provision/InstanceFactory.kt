// Stands in for an outside library's scheduled-instance provider (not identified, not on the build), known here by these
// names, which app/compat/MultiTypeWrapper (its factory role) implements.
package provision

interface InstanceFactory {
    fun create(): Any
}
