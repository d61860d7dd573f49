// Stand-in for a React library's module-info lambda (an npm library, named app.bridge here):
// it hands out the map it was built with.
package app.bridge

import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ModuleInfoMapProvider(private val infos: Map<String, ReactModuleInfo>, private val kind: Int) : ReactModuleInfoProvider {
    override fun getReactModuleInfos() = infos
}
