// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: the supplier a flag or flag holder is read through.
package app.render

interface FlagSupplier {
    fun get(): Any?
}
