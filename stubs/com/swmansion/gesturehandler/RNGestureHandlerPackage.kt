// Stand-in for react-native-gesture-handler (an npm library, not on Maven): the module-info table of its package.
package com.swmansion.gesturehandler

import com.facebook.react.module.model.ReactModuleInfo

class RNGestureHandlerPackage {
    companion object {
        @JvmStatic
        fun d(): Map<String, ReactModuleInfo> = mapOf("RNGestureHandlerModule" to ReactModuleInfo("RNGestureHandlerModule", "RNGestureHandlerModule", false, false, false, true))
    }
}
