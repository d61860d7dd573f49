// Stand-in for react-native-compressor (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.reactnativecompressor

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class CompressorModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "Compressor"
}
