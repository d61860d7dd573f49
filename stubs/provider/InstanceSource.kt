// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate (its application role) implements.
package provider

interface InstanceSource {
    fun get(): Any?
}
