package margins

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.m_2
import com.facebook.react.uimanager.y0_2
import viewprops.PropGroup

class MarginsShadowNode : m_2() {
  val margins: FloatArray = FloatArray(y0_2.a.size)

  /**
   * NaN marks every margin as unset until a numeric value arrives.
   */
  init {
    for (i in y0_2.a.indices) {
      margins[i] = Float.NaN
    }
  }

  @PropGroup(names = ["margin", "marginVertical", "marginHorizontal", "marginStart", "marginEnd", "marginTop", "marginBottom", "marginLeft", "marginRight"])
  override fun setMargins(index: Int, value: Dynamic) {
    val spacingType = y0_2.b[index]
    // A non-numeric value resets the slot to NaN instead of keeping the previous margin.
    margins[spacingType] = if (value.type == ReadableType.Number) {
      value.asDouble().toFloat()
    } else {
      Float.NaN
    }
    super.setMargins(index, value)
  }
}
