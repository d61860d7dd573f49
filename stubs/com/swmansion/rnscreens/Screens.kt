// Stand-in for react-native-screens (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.swmansion.rnscreens

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.views.view.ReactViewManager

/**
 * Each class only gives the React name it registers under; the managers inherit ReactViewManager's
 * plain views, where the library builds its own screen, stack and header views.
 */
class ScreenContainerViewManager : ReactViewManager() {
    override fun getName() = "RNSScreenContainer"
}

class ScreenViewManager : ReactViewManager() {
    override fun getName() = "RNSScreen"
}

class ModalScreenViewManager : ReactViewManager() {
    override fun getName() = "RNSModalScreen"
}

class ScreenStackViewManager : ReactViewManager() {
    override fun getName() = "RNSScreenStack"
}

class ScreenStackHeaderConfigViewManager : ReactViewManager() {
    override fun getName() = "RNSScreenStackHeaderConfig"
}

class ScreenStackHeaderSubviewManager : ReactViewManager() {
    override fun getName() = "RNSScreenStackHeaderSubview"
}

class SearchBarManager : ReactViewManager() {
    override fun getName() = "RNSSearchBar"
}

class ScreenFooterManager : ReactViewManager() {
    override fun getName() = "RNSScreenFooter"
}

class ScreenContentWrapperManager : ReactViewManager() {
    override fun getName() = "RNSScreenContentWrapper"
}

class ScreensModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNSModule"
}
