package app.camera

import androidx.camera.core.impl.CameraInfoInternal
import app.collections.CameraIds
import app.collections.Checks
import app.task.CameraFilter

/**
 * Camera filter for CameraInfo list.
 * Mode 0: [argument] is a camera id and all cameras with that id are kept.
 * Otherwise: [argument] is a camera info and the single camera with its id is returned.
 */
class CameraIdFilter(val argument: Any, val mode: Int) : CameraFilter {
  override fun filter(
    cameraInfos: List<CameraInfoInternal>
  ): List<CameraInfoInternal> {
    when (mode) {
      0 -> {
        // Mode 0 needs a String argument; any other type throws ClassCastException here.
        val cameraId = argument as kotlin.String
        val result = ArrayList<CameraInfoInternal>()
        for (cameraInfo in cameraInfos) {
          if (CameraIds.getCameraId(cameraInfo) == cameraId) {
            result.add(cameraInfo)
          }
        }
        // Every match is kept in input order; no match gives an empty list, whereas the other mode
        // throws.
        return result.toList()
      }
      else -> {
        val cameraInfo = argument as CameraInfoInternal
        val cameraId = cameraInfo.cameraId
        for (camera in cameraInfos) {
          Checks.require(camera is CameraInfoInternal)

          // Return this camera if it has the expected camera id.
          if ((camera as CameraInfoInternal).cameraId == cameraId) {
            // Only the first camera with the id is returned; later duplicates are ignored.
            return listOf(camera)
          }
        }

        throw IllegalStateException(
          "Unable to find camera with id $cameraId from list of available cameras.",
        )
      }
    }
  }
}
