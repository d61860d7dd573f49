/*
 * A React Native package whose behavior is chosen entirely by moduleIndex: createViewManagers,
 * getModule and getReactModuleInfoProvider each switch on the same index, so one class can stand
 * in for several packages. The index picks which native module name is answered, which view
 * managers are created and which module info provider describes them. Index 1 also has side
 * effects when view managers are created: it prepares a dummy layout helper and marks the inset
 * observer registry as registered on the given context.
 */
package app.sketch

import android.util.Log
import app.bridge.ModuleInfoMapProvider
import app.insets.InsetObserverRegistry
import app.layout.LayoutCacheEntry
import app.modules.ReactModuleInfoProvider
import com.norrivo.trackplayer.module.MusicModule
import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider as ModuleInfoSource
import com.facebook.react.uimanager.ViewManager
import com.dalroza.DalroZaModule
import com.jalderix.nitro.NitroModules
import com.sourcetoad.reactnativesketchcanvas.RNTSketchCanvasManagerModule
import com.sourcetoad.reactnativesketchcanvas.RNTSketchCanvasViewManager
import com.swmansion.rnscreens.ModalScreenViewManager
import com.swmansion.rnscreens.ScreenContainerViewManager
import com.swmansion.rnscreens.ScreenContentWrapperManager
import com.swmansion.rnscreens.ScreenFooterManager
import com.swmansion.rnscreens.ScreenStackHeaderConfigViewManager
import com.swmansion.rnscreens.ScreenStackHeaderSubviewManager
import com.swmansion.rnscreens.ScreenStackViewManager
import com.swmansion.rnscreens.ScreenViewManager
import com.swmansion.rnscreens.ScreensModule
import com.swmansion.rnscreens.SearchBarManager
import com.swmansion.rnscreens.gamma.stack.host.StackHostViewManager
import com.swmansion.rnscreens.gamma.stack.screen.StackScreenViewManager
import com.swmansion.rnscreens.gamma.tabs.TabsHostViewManager
import com.swmansion.rnscreens.gamma.tabs.TabsScreenViewManager
import com.swmansion.rnscreens.safearea.SafeAreaViewManager
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper
import com.th3rdwave.safeareacontext.SafeAreaContextModule
import com.th3rdwave.safeareacontext.SafeAreaProviderManager
import org.linusu.RNGetRandomValuesModule
import java.lang.ref.WeakReference

class SketchPackage(val moduleIndex: Int) : BaseReactPackage() {

	/**
	 * Index 0 yields only the sketch canvas view manager, 1 the screens managers after setup, and
	 * 6 the safe area managers. Every other index falls back to the base class list.
	 */
	override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
		return when (moduleIndex) {
      0 -> {
      val viewManagers = ArrayList<ViewManager<*, *>>()
      viewManagers.add(RNTSketchCanvasViewManager())
      viewManagers
    }
      1 -> {
      // Set up the dummy layout helper used by the screens library
      val helper = ScreenDummyLayoutHelper()
      helper.g = LayoutCacheEntry.INITIAL
      helper.h = WeakReference(reactContext)
      // A failure to load the native codegen library is only logged, so the screens view managers
      // are still returned without it.
      try {
        System.loadLibrary("react_codegen_rnscreens")
      } catch (e: UnsatisfiedLinkError) {
        Log.w("ScreenDummyLayoutHelper", "[RNScreens] Failed to load react_codegen_rnscreens library.")
      }
      ScreenDummyLayoutHelper.k = WeakReference(helper)
      // The helper becomes a lifecycle listener when no activity is current yet, or when helper.b
      // returns false for this context.
      if (!reactContext.hasCurrentActivity() || !helper.b(reactContext)) {
        reactContext.addLifecycleEventListener(helper)
      }

      // Register the inset observer with the new context
      val insetObserver = InsetObserverRegistry
      // A flag still set here means the previous context never cleared it. This only logs a
      // warning and then sets the flag again, so registration goes ahead either way.
      if (InsetObserverRegistry.registered) {
        Log.w(
          "[RNScreens]",
          "InsetObserverProxy registers on new context while it has not been invalidated on the old one. Please report this as issue at https://github.com/software-mansion/react-native-screens/issues"
        )
      }
      InsetObserverRegistry.registered = true
      // The registry object itself is the listener, so its state is shared by every context that
      // passes through this branch.
      reactContext.addLifecycleEventListener(insetObserver)

      listOf<ViewManager<*, *>>(
        ScreenContainerViewManager(),
        ScreenViewManager(),
        ModalScreenViewManager(),
        ScreenStackViewManager(),
        ScreenStackHeaderConfigViewManager(),
        ScreenStackHeaderSubviewManager(),
        SearchBarManager(),
        ScreenFooterManager(),
        ScreenContentWrapperManager(),
        TabsHostViewManager(),
        TabsScreenViewManager(),
        SafeAreaViewManager(),
        StackHostViewManager(),
        StackScreenViewManager(),
      )}
      // The second SafeAreaViewManager is written with its full name because the screens library's
      // class with the same simple name is imported above.
      6 -> listOf<ViewManager<*, *>>(
        SafeAreaProviderManager(),
        com.th3rdwave.safeareacontext.SafeAreaViewManager()
      )
      else -> super.createViewManagers(reactContext)
		}
	}
						    /**
						     * Each index answers to exactly one module name and returns null for
						     * any other, so other packages can supply that name. For example,
						     * index 2 with "TrackPlayer" gives a MusicModule, while index 2 with
						     * "RNSModule" gives null. Index 6 and any other unmatched index fall
						     * through to the safe area context module.
						     */
						    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
						      return when (moduleIndex) {
									0 -> if (name == "SketchCanvasModule") RNTSketchCanvasManagerModule(reactContext) else null
									1 -> if (name == "RNSModule") ScreensModule(reactContext) else null
									2 -> if (name == "TrackPlayer") MusicModule(reactContext) else null
									3 -> if (name == "DalroZa") DalroZaModule(reactContext) else null
									4 -> if (name == "NitroModules") NitroModules(reactContext) else null
									5 -> if (name == "RNGetRandomValues") RNGetRandomValuesModule(reactContext) else null
									else -> if (name == "RNCSafeAreaContext") SafeAreaContextModule(reactContext) else null
								}
						    }
							
							/**
							 * Indices 0 through 5 delegate to prebuilt providers. Any other index
							 * builds its map from the ReactModule annotation, so the provider
							 * matches the module that getModule returns for those indices.
							 */
							override fun getReactModuleInfoProvider(): ModuleInfoSource {
								return when (moduleIndex) {
									0 -> ReactModuleInfoProvider(2)
									1 -> ReactModuleInfoProvider(5)
									2 -> ReactModuleInfoProvider(9)
									3 -> ReactModuleInfoProvider(11)
									4 -> ReactModuleInfoProvider(12)
									5 -> org.linusu.a_2(0)
									else -> {
										val cls = arrayOf(SafeAreaContextModule::class.java)
										val reactModuleInfoMap: MutableMap<String, ReactModuleInfo> = HashMap()
							      // Classes without a ReactModule annotation are skipped, and the
							      // map is keyed by the annotation's name, so a second class with
							      // the same name would replace the first.
							      for (cls2 in cls) {
							        val reactModule = cls2.getAnnotation(ReactModule::class.java)
							        if (reactModule != null) {
							          reactModuleInfoMap[reactModule.name] = ReactModuleInfo(
							            reactModule.name,
							            cls2.name,
							            true,
							            reactModule.needsEagerInit,
							            reactModule.isCxxModule,
							            true
							          )
							        }
							      }
								    return ModuleInfoMapProvider(reactModuleInfoMap, 0)
								  }
								}
							}
		

}
