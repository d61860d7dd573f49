// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: the listener of one server-side tag-manager (sGTM) upload.
package app.render

interface UploadResultListener {
    fun onUploadResult(status: Int, error: Throwable?, body: ByteArray?)
}
