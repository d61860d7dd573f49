// Stands in for an outside library's scheduled-instance provider (not identified, not on the build), known here by these
// names, whose source app/compat/MultiTypeWrapper (its factory role) wraps.
package sources

interface Source
