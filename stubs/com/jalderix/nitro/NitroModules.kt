// Stand-in for the nitro modules library (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.jalderix.nitro

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class NitroModules(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "NitroModules"
}
