package app.camera

import app.compat.Persistable
import java.net.URI

/**
 * As a data class, equality and hashCode depend on both uri and metadata.
 */
data class PhotoFileInfo(
  val uri: URI,
  val metadata: Persistable,
)
