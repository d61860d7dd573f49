// Stands in for ML Kit's barcode source (the scanned barcode's values as the barcode scanner reads
// them); ML Kit is not served on Maven Central.
package app.barcode

import android.graphics.Point
import android.graphics.Rect

interface BarcodeSource {
    fun getValueType(): Int

    fun getRawValue(): String?

    fun getFormat(): Int

    fun getBoundingBox(): Rect?

    fun getCornerPoints(): Array<Point>?
}
