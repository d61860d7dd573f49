/*
 * Holds a URI together with the ImageCapture metadata for it.
 */
package app.camera

import androidx.camera.core.ImageCapture
import java.net.URI

data class PhotoFileInfo(
  val uri: URI,
  val metadata: ImageCapture.Metadata,
)
