// Stands in for Fresco's DefaultDiskStorage (its shrunk copy): the cache keeps each resource in a
// file "<resource id><type>" under its root, and getFileInfo reads the type (b) and id (c) back.
package disk

import java.io.File

class DiskStorage(val rootDirectory: File) {
    class FileInfo(@JvmField val b: String, @JvmField val c: String)

    companion object {
        private const val CONTENT = ".cnt"
        private const val TEMP = ".tmp"

        /** Null for a file outside the root or with no known type. */
        @JvmStatic
        fun getFileInfo(storage: DiskStorage, file: File): FileInfo? {
            if (!file.path.startsWith(storage.rootDirectory.path)) return null
            val name = file.name
            val dot = name.lastIndexOf('.')
            if (dot <= 0) return null
            val type = when (name.substring(dot)) {
                CONTENT -> CONTENT
                TEMP -> TEMP
                else -> return null
            }
            return FileInfo(type, name.substring(0, dot))
        }
    }
}
