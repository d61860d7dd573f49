package com.facebook.react

import android.app.Application
import me.wellatra.app.KeyboardControlPackage

/** The app's React packages, one a line: what React Native's autolinking would list. */
class PackageList(application: Application) {
    val packages: ArrayList<ReactPackage>
        get() = arrayListOf(
            KeyboardControlPackage(),
        )
}
