package files

import android.content.Context
import android.net.Uri

/**
 * Finds the file path behind a URI, for the share helper's MIME guess (ads/loader/AdLoaderHelper),
 * which takes the extension of that path when the URI itself has none.
 */
object FilePathResolver {
    /**
     * A file URI gives its own path; a content URI the path its provider lists in the `_data`
     * column, or null when it lists none. [useInternalStorage], the share option passed along,
     * does not change the lookup.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri, useInternalStorage: Boolean?): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        if (!"content".equals(uri.scheme, ignoreCase = true)) return null
        return try {
            context.contentResolver.query(uri, arrayOf("_data"), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex("_data")
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (_: Exception) {
            null
        }
    }
}
