/*
 * Lists the React packages handed to the React host, several repeated as separate instances told
 * apart only by their integer argument. The application passed in is neither stored nor used.
 */
package com.facebook.react

import android.app.Application
import app.modules.NativeModulePackage
import app.sketch.SketchPackage
import ir.tapsell.mediation.reactnative.TapsellPackage
import me.wellatra.app.KeyboardControlPackage

/** The app's React packages, one a line: what React Native's autolinking would list. */
class PackageList(application: Application) {
    /**
     * A getter, so every read builds a new list of new package instances.
     */
    val packages: ArrayList<ReactPackage>
        get() = arrayListOf(
            KeyboardControlPackage(),
            SketchPackage(0),
            SketchPackage(1),
            SketchPackage(2),
            SketchPackage(3),
            SketchPackage(4),
            SketchPackage(5),
            SketchPackage(6),
            NativeModulePackage(0),
            NativeModulePackage(1),
            NativeModulePackage(2),
            NativeModulePackage(3),
            NativeModulePackage(4),
            NativeModulePackage(5),
            NativeModulePackage(6),
            NativeModulePackage(7),
            NativeModulePackage(8),
            TapsellPackage(),
        )
}
