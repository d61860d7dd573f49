// Stand-in for react-native-safe-area-context's frame rectangle (an npm library, not on Maven), as
// app/collections/ViewGeometryKt builds it: origin and size in pixels.
package geometry

data class ViewBounds(val x: Int, val y: Int, val width: Int, val height: Int)
