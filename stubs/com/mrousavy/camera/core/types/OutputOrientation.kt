// Stand-in for react-native-vision-camera's output orientation type (an npm library, not on Maven).
package com.mrousavy.camera.core.types

enum class OutputOrientation { DEVICE, PREVIEW }
