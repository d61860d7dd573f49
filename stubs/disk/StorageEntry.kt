// Stands in for Fresco's DefaultDiskStorage entry (its shrunk copy): one cached file and its resource id.
package disk

import java.io.File

class StorageEntry(val file: File, val id: String)
