// Stands in for the file-URI helper of the React Native share module (npm only, not served):
// a FileProvider URI for a file, and a content/file URI's path.
package files

import android.content.Context
import android.net.Uri
import java.io.File

object FileUris {
    @JvmStatic
    fun getUri(context: Context, file: File): Uri = Uri.fromFile(file)

    @JvmStatic
    fun getPath(context: Context, uri: Uri, useInternalStorage: Boolean?): String? = uri.path
}
