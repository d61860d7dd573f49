// Stand-in for react-native-screens (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.swmansion.rnscreens.gamma.tabs

import com.facebook.react.views.view.ReactViewManager

class TabsHostViewManager : ReactViewManager() {
    override fun getName() = "RNSBottomTabs"
}

class TabsScreenViewManager : ReactViewManager() {
    override fun getName() = "RNSBottomTabsScreen"
}
