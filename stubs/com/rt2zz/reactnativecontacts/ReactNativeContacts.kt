// Stand-in for react-native-contacts (an npm library, not on Maven): the module-info table of its package.
package com.rt2zz.reactnativecontacts

import com.facebook.react.module.model.ReactModuleInfo

class ReactNativeContacts {
    companion object {
        @JvmStatic
        fun a(): Map<String, ReactModuleInfo> = mapOf("ReactNativeContacts" to ReactModuleInfo("ReactNativeContacts", "ReactNativeContacts", false, false, false, true))
    }
}
