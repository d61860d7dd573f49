// Stand-in for the nitro sound library (an npm library, not on Maven): the module-info table of its
// package, which holds no React module (its sound objects come through NitroModules).
package com.jalderix.nitro.sound

import com.facebook.react.module.model.ReactModuleInfo

class SoundPackage {
    companion object {
        @JvmStatic
        fun a(): Map<String, ReactModuleInfo> = emptyMap()
    }
}
