// Stand-in for react-native-share (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package cl.json

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNShare(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNShare"
}
