// Stands in for React Native's DefaultReactHost and the host it builds (ReactHostImpl): JavaScript
// (Hermes) and Fabric are native code that cannot load on the JVM. The stand-in host builds the
// packages' native modules with React's own registry on a BridgeReactContext, hands the activity's
// lifecycle to them, prints what would reach JavaScript, and starts surfaces without running it.
package com.facebook.react.defaults

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.facebook.react.MemoryPressureRouter
import com.facebook.react.NativeModuleRegistryBuilder
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.ReleaseDevSupportManager
import com.facebook.react.interfaces.TaskInterface
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.runtime.internal.bolts.Task
import java.lang.reflect.Proxy

object DefaultReactHost {
    @JvmStatic
    fun getDefaultReactHost(
        context: Context,
        packageList: List<ReactPackage>,
        jsMainModulePath: String = "index",
        jsBundleAssetPath: String = "index",
        isHermesEnabled: Boolean = true,
        useDevSupport: Boolean = false,
    ): ReactHost = StandInReactHost(context.applicationContext, packageList, "assets://$jsBundleAssetPath")
}

class StandInReactHost(
    application: Context,
    private val packages: List<ReactPackage>,
    val bundleUrl: String,
) : ReactHost {
    private val done: TaskInterface<Void> = Task.forResult(null)
    val context: BridgeReactContext = object : BridgeReactContext(application) {
        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
            jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
                println("to JavaScript: ${jsInterface.simpleName}.${method.name}${args.orEmpty().toList()}")
                null
            })
        override fun getNativeModule(moduleName: String): NativeModule? =
            if (registry.hasModule(moduleName)) registry.getModule(moduleName) else null
        override fun <T : NativeModule> getNativeModule(nativeModuleInterface: Class<T>): T? =
            if (registry.hasModule(nativeModuleInterface)) registry.getModule(nativeModuleInterface) else null
        override fun getNativeModules(): Collection<NativeModule> = registry.allModules
        override fun hasActiveReactInstance() = true
    }
    val registry by lazy {
        NativeModuleRegistryBuilder(context).apply { packages.forEach(::processPackage) }.build()
            .also { it.allModules.forEach(NativeModule::initialize) }
    }
    val surfaces = mutableListOf<ReactSurface>()

    override val lifecycleState: LifecycleState get() = context.lifecycleState
    override val currentReactContext get() = context
    override val devSupportManager = ReleaseDevSupportManager()
    override val reactQueueConfiguration = null
    override val memoryPressureRouter = MemoryPressureRouter(application)

    override fun start(): TaskInterface<Void> = done.also { registry.allModules }
    override fun createSurface(context: Context, moduleName: String, initialProps: Bundle?): ReactSurface =
        StandInSurface(context, moduleName).also { surfaces += it }

    override fun onHostResume(activity: Activity?, defaultBackButtonImpl: DefaultHardwareBackBtnHandler?) = onHostResume(activity)
    override fun onHostResume(activity: Activity?) { start(); context.onHostResume(activity) }
    override fun onHostLeaveHint(activity: Activity?) = context.onUserLeaveHint(activity)
    override fun onHostPause(activity: Activity?) = context.onHostPause()
    override fun onHostPause() = context.onHostPause()
    override fun onHostDestroy() = context.onHostDestroy()
    override fun onHostDestroy(activity: Activity?) = context.onHostDestroy()
    override fun onBackPressed() = false
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
        context.onActivityResult(activity, requestCode, resultCode, data)
    override fun onWindowFocusChange(hasFocus: Boolean) = context.onWindowFocusChange(hasFocus)
    override fun onNewIntent(intent: Intent) = context.onNewIntent(context.currentActivity, intent)
    override fun onConfigurationChanged(updatedContext: Context) {}
    override fun reload(reason: String) = done
    override fun destroy(reason: String, ex: Exception?) = done.also { registry.allModules.forEach(NativeModule::invalidate); context.destroy() }
    override fun destroy(reason: String, ex: Exception?, onDestroyFinished: (Boolean) -> Unit) =
        destroy(reason, ex).also { onDestroyFinished(true) }
    override fun invalidate() { destroy("invalidate", null) }
    override fun addBeforeDestroyListener(onBeforeDestroy: () -> Unit) {}
    override fun removeBeforeDestroyListener(onBeforeDestroy: () -> Unit) {}
    override fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {}
    override fun removeReactInstanceEventListener(listener: ReactInstanceEventListener) {}

    /** A surface of the main component: its view stays empty, as no JavaScript renders into it. */
    inner class StandInSurface(override val context: Context, override val moduleName: String) : ReactSurface {
        override val surfaceID = surfaces.size + 1
        override val view: ViewGroup = ReactRootView(context)
        override var isRunning = false
        override fun prerender() = done
        override fun start() = done.also { this@StandInReactHost.start(); isRunning = true; println("started: $moduleName ($bundleUrl)") }
        override fun stop() = done.also { isRunning = false }
        override fun clear() {}
        override fun detach() {}
    }
}
