// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: the stored status of one upload row.
package app.render

class UploadStatusRecord(@JvmField val rowId: Long, @JvmField val status: Int, @JvmField val timestamp: Long)
