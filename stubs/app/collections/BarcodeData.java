// Stands in for ML Kit's internal parcel of one scanned barcode (its value type, raw value, format
// and corner points); ML Kit is not served on Maven Central. Java, as ML Kit's fields are.
package app.collections;

import android.graphics.Point;

public final class BarcodeData {
    public int valueType;
    public String rawValue;
    public int format;
    public Point[] cornerPoints;
}
