// Stands in for react-native-screens' sheet detents holder (the library's Android code is not served):
// the sheet heights as fractions of the screen.
package com.swmansion.rnscreens

class SheetDetents(@JvmField val a: List<Double>)
