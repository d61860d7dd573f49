/*
 * Checks that each index of SketchPackage and NativeModulePackage builds every module its module
 * info table lists, and gives the expected view managers. A React context over the Robolectric
 * application is enough to build them once the test feature flags are set up.
 */
package app.sketch

import android.app.Application
import app.modules.NativeModulePackage
import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReactPackagesTest {
    private val context = BridgeReactContext(RuntimeEnvironment.getApplication())

    init {
        // Sets test values for React Native's feature flags before any module is built.
        ReactNativeFeatureFlagsForTests.setUp()
    }

    /**
     * Builds each module the package's info provider lists, in name order, and asserts that the
     * module reports the name it is listed under.
     */
    private fun modules(pkg: BaseReactPackage): List<String> =
        pkg.getReactModuleInfoProvider().getReactModuleInfos().keys.sorted().map { name ->
            assertEquals(name, pkg.getModule(name, context)!!.name)
            name
        }

    @Test
    fun eachPackageBuildsTheModulesItsInfoTableLists() {
        assertEquals(
            listOf("SketchCanvasModule", "RNSModule", "TrackPlayer", "DalroZa", "NitroModules", "RNGetRandomValues", "RNCSafeAreaContext"),
            (0..6).flatMap { modules(SketchPackage(it)) })
        assertEquals(
            listOf("RNViewShot", "RNShare", "RNCGeolocation", "RNSentry", "RNSentryReplayMask", "RNSentryReplayUnmask",
                "RNCImageCropPicker", "RNCAsyncStorage", "RNCNetInfo", "RNCWebViewModule", "Compressor"),
            (0..8).flatMap { modules(NativeModulePackage(it)) })
    }

    @Test
    fun packagesCreateTheirViewManagers() {
        // Index 0 gives one view manager, index 1 gives 14 and index 6 gives 2.
        assertEquals(listOf(1, 14, 2), listOf(0, 1, 6).map { SketchPackage(it).createViewManagers(context).size })
        // Only indexes 3 and 7 of NativeModulePackage are checked for view manager names; together
        // they give these four, in this order.
        assertEquals(listOf("RNSentryOnDrawReporter", "RNSentryReplayMask", "RNSentryReplayUnmask", "RNCWebView"),
            listOf(3, 7).flatMap { NativeModulePackage(it).createViewManagers(context).map { vm -> vm.name } })
    }
}
