package deviceinfo

import android.content.Context
import android.graphics.Point

/** The screen facts sent with the device info: its density and its size in pixels. */
class DeviceInfoHelper(val context: Context) {
    fun densityDpi(): Int = context.resources.displayMetrics.densityDpi

    fun screenSize(): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
