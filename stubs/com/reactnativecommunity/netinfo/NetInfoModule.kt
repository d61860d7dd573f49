// Stand-in for the community net info library (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.reactnativecommunity.netinfo

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class NetInfoModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNCNetInfo"
}
