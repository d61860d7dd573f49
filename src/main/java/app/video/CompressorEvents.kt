package app.video

import com.facebook.react.bridge.ReactApplicationContext

/** Where the video compressor's events go: the React context it was set up on, null before. */
object CompressorEvents {
    @JvmStatic
    @Volatile
    var reactContext: ReactApplicationContext? = null
}
