// Stands in for react-native-vision-camera (npm only, not on the build) and the CameraX image it analyses,
// known here by these names, which app/adapter/DelegatingAdapter (its frame-processor role) calls.
package com.mrousavy.camera.frameprocessors

import camera.CameraImage

class Frame(val image: CameraImage) {
    private var refCount = 0

    fun incrementRefCount() {
        refCount++
    }

    fun decrementRefCount() {
        refCount--
    }
}
