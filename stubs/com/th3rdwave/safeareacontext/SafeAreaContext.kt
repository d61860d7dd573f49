// Stand-in for react-native-safe-area-context (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.th3rdwave.safeareacontext

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.views.view.ReactViewManager

@ReactModule(name = "RNCSafeAreaContext")
class SafeAreaContextModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNCSafeAreaContext"
}

class SafeAreaProviderManager : ReactViewManager() {
    override fun getName() = "RNCSafeAreaProvider"
}

class SafeAreaViewManager : ReactViewManager() {
    override fun getName() = "RNCSafeAreaView"
}
