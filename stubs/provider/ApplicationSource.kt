// Stands in for an outside library (not identified, not on the build), known here by this name, whose
// application app/bridge3/TaggedDelegate (its application role) reads.
package provider

fun interface ApplicationSource {
    fun get(): Any?
}
