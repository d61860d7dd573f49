// Stand-in for react-native-view-shot (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package fr.greweb.reactnativeviewshot

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNViewShotModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNViewShot"
}
