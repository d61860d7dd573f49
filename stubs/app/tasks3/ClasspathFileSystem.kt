// Stands in for Okio's internal okio.internal.ResourceFileSystem, as far as its classpath roots are
// read: the class loader, the system file system, the root path and which paths it keeps.
package app.tasks3

import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

class ClasspathFileSystem(val classLoader: ClassLoader, val systemFileSystem: FileSystem) {
    companion object {
        val ROOT: Path = "/".toPath()

        /** Class files are left out of the resources. */
        fun keepPath(path: Path): Boolean = !path.name.endsWith(".class", ignoreCase = true)
    }
}
