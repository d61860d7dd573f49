// Stand-in for the sketch canvas library (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.sourcetoad.reactnativesketchcanvas

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.views.view.ReactViewManager

class RNTSketchCanvasViewManager : ReactViewManager() {
    override fun getName() = "RNSketchCanvas"
}

class RNTSketchCanvasManagerModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "SketchCanvasModule"
}
