/*
 * Small helpers for building lists and for sending window insets over the React Native bridge.
 * insetsToMap converts each edge to dp and stores it as a double under the keys top, right, bottom
 * and left.
 */
package app.collections

import ads.core.DimensionConverter
import buffers.GrowableList
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import geometry.ViewInsets

/**
 * Finishes the stream and marks it finished, then hands back GrowableList.empty in place of a list
 * that holds no items.
 */
fun finishOrEmpty(stream: GrowableList): GrowableList {
    stream.finish()
    stream.finished = true
    return if (stream.count > 0) stream else GrowableList.empty
}
fun createBuffer(): GrowableList = GrowableList(10)
fun insetsToMap(insets: ViewInsets): WritableMap = Arguments.createMap().apply {
    putDouble("top", DimensionConverter.toDp(insets.top).toDouble())
    putDouble("right", DimensionConverter.toDp(insets.right).toDouble())
    putDouble("bottom", DimensionConverter.toDp(insets.bottom).toDouble())
    putDouble("left", DimensionConverter.toDp(insets.left).toDouble())
}
fun <T> singletonList2(element: T): List<T> = listOf(element)
