// Stands in for a marker interface of an outside library (not identified, not on the build), known here by
// this name, which app/compat/MultiTypeWrapper implements.
package components

interface Component
