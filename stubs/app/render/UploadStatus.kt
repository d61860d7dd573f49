// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: the outcome of one upload, and its stored code.
package app.render

enum class UploadStatus(private val code: Int) {
    SUCCESS(1),
    BACKOFF(2),
    FAILURE(3);

    fun toCode(): Int = code
}
