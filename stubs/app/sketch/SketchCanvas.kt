// Stand-in for the sketch canvas library's canvas view (an npm library, named app.sketch here): a
// plain view; the drawing itself is not rebuilt.
package app.sketch

import android.content.Context
import android.view.View

class SketchCanvas(context: Context) : View(context)
