// Stand-in for react-native-screens (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.swmansion.rnscreens.gamma.stack.host

import com.facebook.react.views.view.ReactViewManager

class StackHostViewManager : ReactViewManager() {
    override fun getName() = "RNSScreenStackHost"
}
