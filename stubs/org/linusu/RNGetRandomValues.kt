// Stand-in for react-native-get-random-values (an npm library, not on Maven): its module, and its
// module-info lambda a_2, which kind 0 gives for this module and kind 1 for the async storage one.
package org.linusu

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class RNGetRandomValuesModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNGetRandomValues"
}

class a_2(private val kind: Int) : ReactModuleInfoProvider {
    override fun getReactModuleInfos(): Map<String, ReactModuleInfo> {
        val name = if (kind == 0) "RNGetRandomValues" else "RNCAsyncStorage"
        return mapOf(name to ReactModuleInfo(name, name, false, false, false, true))
    }
}
