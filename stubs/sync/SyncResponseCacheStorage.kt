// Stands in for an outside library's sync response cache (not identified, not on the build), known here by
// this name, which app/compat/MultiTypeWrapper (type 26) holds.
package sync

class SyncResponseCacheStorage
