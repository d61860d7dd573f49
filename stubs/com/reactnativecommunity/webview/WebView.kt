// Stand-in for react-native-webview (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.reactnativecommunity.webview

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.views.view.ReactViewManager

class RNCWebViewModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNCWebViewModule"
}

class RNCWebViewManager : ReactViewManager() {
    override fun getName() = "RNCWebView"
}
