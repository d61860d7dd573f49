/*
 * Layout shadow node that keeps its own copy of each margin prop, indexed by spacing type, while
 * still forwarding the prop to the parent. Every slot starts as NaN. Numeric values are stored as
 * floats, and any other value type resets the slot to NaN.
 */
package margins

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.ViewProps
import com.facebook.react.uimanager.annotations.ReactPropGroup

class MarginsShadowNode : LayoutShadowNode() {
  val margins: FloatArray = FloatArray(ViewProps.PADDING_MARGIN_SPACING_TYPES.size)

  init {
    for (i in ViewProps.PADDING_MARGIN_SPACING_TYPES.indices) {
      margins[i] = Float.NaN
    }
  }

  @ReactPropGroup(names = ["margin", "marginVertical", "marginHorizontal", "marginStart", "marginEnd", "marginTop", "marginBottom", "marginLeft", "marginRight"])
  override fun setMargins(index: Int, value: Dynamic) {
    // The prop index is translated through the spacing-type table, so storage follows spacing
    // type, not position in the names list.
    val spacingType = ViewProps.PADDING_MARGIN_SPACING_TYPES[index]
    margins[spacingType] = if (value.type == ReadableType.Number) {
      value.asDouble().toFloat()
    } else {
      Float.NaN
    }
    super.setMargins(index, value)
  }
}
