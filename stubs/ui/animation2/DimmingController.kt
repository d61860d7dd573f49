// Stands in for react-native-screens' dimming view manager (the library's Android code is not served):
// it holds the dimming view it animates.
package ui.animation2

import android.view.View

class DimmingController(@JvmField val view: View)
