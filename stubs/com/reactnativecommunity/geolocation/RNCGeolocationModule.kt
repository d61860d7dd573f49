// Stand-in for the community geolocation library (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.reactnativecommunity.geolocation

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNCGeolocationModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNCGeolocation"
}
