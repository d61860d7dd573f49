package app.sketch

import android.content.Context
import android.view.ViewGroup

/**
 * Wrapper for the canvas view that lays it out to fill its bounds.
 */
class SketchCanvasContainer(context: Context) : ViewGroup(context) {
  lateinit var sketchCanvas: SketchCanvas

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    // Coordinates are parent-relative, so the canvas fills this view; sketchCanvas must be
    // assigned before the first layout.
    sketchCanvas.layout(0, 0, right - left, bottom - top)
  }
}
