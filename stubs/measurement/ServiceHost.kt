// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/adapter/DelegatingAdapter (its debug-log check) reads.
package measurement

interface ServiceHost
