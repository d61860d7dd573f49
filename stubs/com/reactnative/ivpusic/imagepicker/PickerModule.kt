// Stand-in for react-native-image-crop-picker (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.reactnative.ivpusic.imagepicker

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class PickerModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNCImageCropPicker"
}
