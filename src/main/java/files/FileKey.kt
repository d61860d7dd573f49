/*
 * Map key that compares and hashes by its wrapped File.
 */
package files

import java.io.File

class FileKey(val file: File) {
    override fun equals(other: Any?): Boolean {
        return other is FileKey && this.file == other.file
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }
}
