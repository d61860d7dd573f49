// Stands in for react-native-screens' dimming view (the library's Android code is not served): the view
// laid behind a bottom sheet whose alpha dims the screen.
package ui.animation2

import android.content.Context
import android.view.View

class DimmingView(context: Context) : View(context)
