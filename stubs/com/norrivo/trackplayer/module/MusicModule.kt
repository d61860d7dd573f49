// Stand-in for the track player library (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.norrivo.trackplayer.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class MusicModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "TrackPlayer"
}
