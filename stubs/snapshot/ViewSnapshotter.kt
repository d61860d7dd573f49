// Stands in for the view-snapshot module of React Native view-shot (npm only, not served): its option
// and the bitmap/layout helpers app/media/MediaRequest's snapshot role calls.
package snapshot

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

class ViewSnapshotter(@JvmField val snapshotContentContainer: Boolean) {
    companion object {
        fun createBitmap(width: Int, height: Int): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        fun layoutView(view: View, width: Int, height: Int) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, width, height)
        }

        fun collectLayers(view: View, out: ArrayList<View>) {
            if (view.layerType != View.LAYER_TYPE_NONE) out.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) collectLayers(view.getChildAt(i), out)
        }

        fun recycle(bitmap: Bitmap) = bitmap.recycle()
    }
}
