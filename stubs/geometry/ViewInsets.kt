// Stand-in for react-native-safe-area-context's edge insets (an npm library, not on Maven), as
// app/collections/ViewGeometryKt and InsetsBridgeKt use them: four edges in pixels.
package geometry

data class ViewInsets(val top: Float, val right: Float, val bottom: Float, val left: Float)
