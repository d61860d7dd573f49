/*
 * Keeps one ContextCache per ReactContext, makes sure a directory exists, and renames a file over
 * its destination. Failures are reported through the FileUtils exception types, with a likely
 * cause attached.
 */
package app.collections

import cache.ContextCache
import com.facebook.react.bridge.ReactContext
import com.facebook.common.file.FileUtils.CreateDirectoryException
import com.facebook.common.file.FileUtils.FileDeleteException
import com.facebook.common.file.FileUtils.ParentDirNotFoundException
import com.facebook.common.file.FileUtils.RenameException
import java.io.File
import java.io.FileNotFoundException

object ReactFileUtils {

    /**
     * Looks the context up in ContextCache.instances and creates and stores a new cache only on a
     * miss, so repeated calls with the same context return the same object.
     */
    @JvmStatic
    fun instanceFor(context: ReactContext): ContextCache {
        val cache = ContextCache.instances

        val existingCache = cache[context]

        if (existingCache == null) {
            val newCache = ContextCache(context)
            cache[context] = newCache

            return newCache
        } else {
            return existingCache
        }
    }

    @JvmStatic
    fun ensureDirectory(dir: File) {
        if (!dir.exists() || !dir.isDirectory) {
            // A plain file in the way is deleted before the directory is created
            if (!dir.exists() || dir.isDirectory() || dir.delete()) {
                // A failed mkdirs is still accepted when the path is a directory afterwards.
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    val path = dir.absolutePath

                    throw CreateDirectoryException(path)
                }
            } else {
                val message = dir.absolutePath
                val cause = FileDeleteException(dir.getAbsolutePath())

                val exception = CreateDirectoryException(message)

                exception.initCause(cause)

                throw exception
            }
        }
    }

    @JvmStatic
    fun renameFile(source: File, dest: File) {
        // The destination is removed first so the rename can take its place. The result of this
        // delete is not checked here.
        dest.delete()

        if (!source.renameTo(dest)) {
            // exists is true when dest is absent. In that case the cause is a missing parent
            // directory, or else a missing source, or null if neither applies. When dest is still
            // present, the cause is a FileDeleteException for dest.
            val exists = dest.exists() xor true

            val fileNotFound =
                if (exists) {
                    if (!source.parentFile.exists())
                        ParentDirNotFoundException(source.absolutePath)
                    else if (!source.exists())
                        FileNotFoundException(source.absolutePath)
                    else
                        null
                } else {
                    val exception: Exception =
                        FileDeleteException(dest.absolutePath)
                    exception
                }

            val rename = RenameException(
                "Unknown error renaming " + source.absolutePath + " to " + dest.absolutePath
            )
            rename.initCause(fileNotFound)
            throw rename
        }
    }
}
