// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: one queued upload row (its id and time).
package app.render

class UploadRow(@JvmField val rowId: Long, @JvmField val timestamp: Long)
